/*
 * Starts a claim builder for new tokens and decodes and checks an incoming token string.
 */
package net.velmenix.springboot.jwt;

import com.auth0.jwt.interfaces.DecodedJWT;

import net.velmenix.springboot.jwt.claim.ClaimBuilder;

public interface JwtBuilder {
    ClaimBuilder getBuilder();
    DecodedJWT validate(String value);
}
