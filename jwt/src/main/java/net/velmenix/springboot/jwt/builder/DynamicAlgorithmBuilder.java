/*
 * Builds an RSA Algorithm backed by a key provider. It first calls init so that a key exists
 * before anything is signed. Only the names RS256, RS384 and RS512 are accepted; any other name
 * throws JwtException.
 */
package net.velmenix.springboot.jwt.builder;

import com.auth0.jwt.algorithms.Algorithm;

import net.velmenix.springboot.jwt.JwtAlgorithmConfiguration;
import net.velmenix.springboot.jwt.exception.JwtException;

/**
 * Builds the RSA algorithm over a key provider whose key is made at start-up.
 */
public class DynamicAlgorithmBuilder implements AlgorithmBuilder {

    private final InitRSAKeyProvider rsaKeyProvider;
    private final JwtAlgorithmConfiguration configuration;

    public DynamicAlgorithmBuilder(InitRSAKeyProvider rsaKeyProvider, JwtAlgorithmConfiguration configuration) {
        this.rsaKeyProvider = rsaKeyProvider;
        this.configuration = configuration;
    }

    @Override
    public Algorithm build() {
        // With RepositoryRsaKeyProvider, each call makes and saves a new key pair, which replaces
        // the signing key.
        rsaKeyProvider.init();
        switch (configuration.getAlgorithm()) {
            case "RS256":
                return Algorithm.RSA256(rsaKeyProvider);
            case "RS384":
                return Algorithm.RSA384(rsaKeyProvider);
            case "RS512":
                return Algorithm.RSA512(rsaKeyProvider);
            default:
                // There is no underlying exception here, so the cause is null.
                throw new JwtException("Unknown dynamic key algorithm " + configuration.getAlgorithm(), null);
        }
    }
}
