package net.velmenix.springboot.jwt.builder;

import com.auth0.jwt.interfaces.RSAKeyProvider;

/**
 * An RSAKeyProvider that makes its key when init() is called.
 */
public interface InitRSAKeyProvider extends RSAKeyProvider {
    /**
     * Must run before the provider signs anything.
     */
    void init();
}
