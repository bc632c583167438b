/*
 * Keeps the filter configuration and TokenBuilder so a filter can be made once an
 * AuthenticationManager is available. Each buildFilter call creates a new JwtAuthFilter sharing
 * the same configuration and TokenBuilder.
 */
package net.velmenix.springboot.jwt;

import net.velmenix.springboot.jwt.builder.token.TokenBuilder;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.web.filter.OncePerRequestFilter;

public class JwtFilterFactory {

    private final JwtFilterConfiguration filterConfiguration;
    private final TokenBuilder tokenBuilder;

    public JwtFilterFactory(JwtFilterConfiguration filterConfiguration, TokenBuilder tokenBuilder) {
        this.filterConfiguration = filterConfiguration;
        this.tokenBuilder = tokenBuilder;
    }

    /**
     * Returned as OncePerRequestFilter, which BasicAuthenticationFilter extends.
     */
    public OncePerRequestFilter buildFilter(AuthenticationManager authenticationManager) {
        return new JwtAuthFilter(authenticationManager, filterConfiguration, tokenBuilder);
    }
}
