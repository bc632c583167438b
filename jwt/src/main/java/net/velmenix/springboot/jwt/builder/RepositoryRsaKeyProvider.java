/*
 * Supplies RSA keys made at run time. init generates a key pair of the configured size, stores the
 * private key and a random UUID id in fields, and saves the public key under that id. Signing uses
 * the private key and its id, and the test finds that id in the token's key id. Verifying looks a
 * public key up by id in the repository, so any key saved there can verify. init must run before
 * signing; until then both getters return null.
 */
package net.velmenix.springboot.jwt.builder;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.UUID;

import net.velmenix.springboot.jwt.JwtAlgorithmConfiguration;
import net.velmenix.springboot.jwt.exception.JwtException;
import net.velmenix.springboot.jwt.repository.RSACertificateRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Makes an RSA key pair at init() and keeps its public key in the repository under a fresh id,
 * where every instance that shares the repository finds it.
 */
public class RepositoryRsaKeyProvider implements InitRSAKeyProvider {

    private static final Logger logger = LoggerFactory.getLogger(RepositoryRsaKeyProvider.class);

    private final RSACertificateRepository repository;
    private final JwtAlgorithmConfiguration configuration;
    private String privateKeyId;
    private RSAPrivateKey privateKey;

    public RepositoryRsaKeyProvider(RSACertificateRepository repository, JwtAlgorithmConfiguration configuration) {
        this.repository = repository;
        this.configuration = configuration;
    }

    @Override
    public void init() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // The key size comes from configuration. An unsupported size throws
            // InvalidParameterException, which is not caught here.
            generator.initialize(configuration.getDynamicKeySize());
            KeyPair keyPair = generator.generateKeyPair();
            privateKeyId = UUID.randomUUID().toString();
            privateKey = (RSAPrivateKey) keyPair.getPrivate();
            // The public key is saved before any token is signed, so the verifying side can
            // already find it. Repository failures are not caught.
            repository.save(privateKeyId, (RSAPublicKey) keyPair.getPublic());
            logger.info("Generated RSA key {}", privateKeyId);
        } catch (NoSuchAlgorithmException e) {
            throw new JwtException("Unable to generate an RSA key", e);
        }
    }

    @Override
    public RSAPublicKey getPublicKeyById(String keyId) {
        // Can return any key in the repository, not only the key this instance generated.
        return repository.getKey(keyId);
    }

    @Override
    public RSAPrivateKey getPrivateKey() {
        return privateKey;
    }

    @Override
    public String getPrivateKeyId() {
        return privateKeyId;
    }
}
