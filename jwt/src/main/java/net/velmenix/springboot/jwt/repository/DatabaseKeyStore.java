/*
 * Storage contract that saves and looks up public key entities by certificate id.
 */
package net.velmenix.springboot.jwt.repository;

public interface DatabaseKeyStore {

    PublicKeyEntity findById(String id);

    void save(PublicKeyEntity publicKeyEntity);
}
