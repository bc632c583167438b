/*
 * Persists RSA public keys through a DatabaseKeyStore by turning each key into its modulus and
 * exponent, and rebuilds the key from those two values when it is read back.
 */
package net.velmenix.springboot.jwt.repository;

import java.security.interfaces.RSAPublicKey;

public class DatabaseRepository implements RSACertificateRepository {

    private final DatabaseKeyStore databaseKeyStore;
    private final PublicKeyFactory publicKeyFactory;

    public DatabaseRepository(DatabaseKeyStore databaseKeyStore, PublicKeyFactory publicKeyFactory) {
        this.databaseKeyStore = databaseKeyStore;
        this.publicKeyFactory = publicKeyFactory;
    }

    @Override
    public void save(String id, RSAPublicKey publicKey) {
        // Only the id, exponent and modulus are stored, not the key object itself.
        PublicKeyEntity publicKeyEntity = new PublicKeyEntity(id, publicKey);
        this.databaseKeyStore.save(publicKeyEntity);
    }

    @Override
    public RSAPublicKey getKey(String id) {
        // The looked-up entity is passed directly to the factory, which wraps any key-building
        // failure.
        PublicKeyEntity entity = this.databaseKeyStore.findById(id);
        return this.publicKeyFactory.buildKey(entity);
    }
}
