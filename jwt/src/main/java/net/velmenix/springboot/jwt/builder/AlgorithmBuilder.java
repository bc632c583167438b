/*
 * Builds the Algorithm that both signs and verifies tokens, either from fixed configured keys or
 * from a key made at start-up.
 */
package net.velmenix.springboot.jwt.builder;

import com.auth0.jwt.algorithms.Algorithm;

public interface AlgorithmBuilder {
    Algorithm build();
}
