/*
 * Turns the raw token from a request into an Authentication. One implementation checks it at once;
 * the other leaves the check to the AuthenticationManager.
 */
package net.velmenix.springboot.jwt.builder.token;

import org.springframework.security.core.Authentication;

public interface TokenBuilder {
    Authentication buildAuthenticationToken(String token);
}
