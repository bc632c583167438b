/*
 * Validates the token at once through JwtBuilder. A valid token yields an authenticated
 * UsernamePasswordAuthenticationToken for its subject; a failed check yields null. The filter test
 * reads that null as no authentication.
 */
package net.velmenix.springboot.jwt.builder.token;

import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.util.Collections;

import net.velmenix.springboot.jwt.JwtBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;

/**
 * Validates the token here: a valid one authenticates its subject, an invalid one gives no authentication.
 */
public class UsernamePasswordTokenBuilder implements TokenBuilder {

    private static final Logger logger = LoggerFactory.getLogger(UsernamePasswordTokenBuilder.class);

    private final JwtBuilder jwtBuilder;

    public UsernamePasswordTokenBuilder(JwtBuilder jwtBuilder) {
        this.jwtBuilder = jwtBuilder;
    }

    @Override
    public Authentication buildAuthenticationToken(String token) {
        try {
            DecodedJWT jwt = jwtBuilder.validate(token);
            // The three-argument constructor marks the token authenticated. No authorities are
            // attached: roles in the token are ignored here, unlike in JwtAuthenticationProvider.
            return new UsernamePasswordAuthenticationToken(jwt.getSubject(), token, Collections.emptyList());
        } catch (JWTVerificationException e) {
            logger.debug("Invalid token: {}", e.getMessage());
            // Returns null instead of throwing, so a bad token leaves the request unauthenticated
            // rather than failing it.
            return null;
        }
    }
}
