/*
 * Contract for saving an RSA public key under an id and fetching it back.
 */
package net.velmenix.springboot.jwt.repository;

import java.security.interfaces.RSAPublicKey;

public interface RSACertificateRepository {

    void save(String id, RSAPublicKey publicKey);
    RSAPublicKey getKey(String id);
}
