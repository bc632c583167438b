package net.velmenix.springboot.jwt.builder.token;

import net.velmenix.springboot.jwt.authentication.JwtToken;

import org.springframework.security.core.Authentication;

/**
 * Wraps the raw token, for the AuthenticationManager to authenticate through JwtAuthenticationProvider.
 */
public class WrapperTokenBuilder implements TokenBuilder {

    @Override
    public Authentication buildAuthenticationToken(String token) {
        // No check here; the result stays unauthenticated until the manager authenticates it.
        return new JwtToken(token);
    }
}
