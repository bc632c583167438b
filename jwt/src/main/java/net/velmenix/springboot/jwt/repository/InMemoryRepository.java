/*
 * Keeps RSA public keys in a process-local map keyed by id and logs a warning each time an
 * instance is created.
 */
package net.velmenix.springboot.jwt.repository;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InMemoryRepository implements RSACertificateRepository {

    private static final Logger logger = LoggerFactory.getLogger(InMemoryRepository.class);
    /**
     * Static, so every instance shares one map; saving an id that already exists replaces its key,
     * and an unknown id returns null.
     */
    private static final Map<String, RSAPublicKey> repo = new HashMap<>();

    public InMemoryRepository() {
        logger.warn("In memory certificate repository being used. Do not ues this in production");
    }

    @Override
    public void save(String id, RSAPublicKey publicKey) {
        repo.put(id, publicKey);
    }

    @Override
    public RSAPublicKey getKey(String id) {
        logger.info("Getting key {}", id);
        return repo.get(id);
    }
}
