/*
 * Runs once per request: it reads the configured header, turns the value after the prefix into an
 * Authentication through the TokenBuilder, and stores it in the security context before the chain
 * continues. Requests without the header, or whose header lacks the prefix, pass through
 * untouched.
 */
package net.velmenix.springboot.jwt;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.velmenix.springboot.jwt.builder.token.TokenBuilder;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

public class JwtAuthFilter extends BasicAuthenticationFilter {

    private final JwtFilterConfiguration filterConfiguration;
    private final TokenBuilder tokenBuilder;

    public JwtAuthFilter(AuthenticationManager authenticationManager, JwtFilterConfiguration filterConfiguration, TokenBuilder tokenBuilder) {
        super(authenticationManager);
        this.filterConfiguration = filterConfiguration;
        this.tokenBuilder = tokenBuilder;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws IOException, ServletException {
        String authHeader = request.getHeader(filterConfiguration.getHeader());
        // With the defaults, "Authorization: Bearer abc.def" matches; a header without the prefix
        // is ignored.
        if (authHeader != null && authHeader.startsWith(filterConfiguration.getPrefix())) {
            // replace removes every occurrence of the prefix, and trim then strips the separating
            // space, so "Bearer abc.def" becomes "abc.def".
            String token = authHeader.replace(filterConfiguration.getPrefix(), "").trim();
            // Any exception from buildAuthenticationToken leaves this method before the chain is
            // called.
            SecurityContextHolder.getContext().setAuthentication(tokenBuilder.buildAuthenticationToken(token));
        }

        // The chain continues whether or not an Authentication was set; access decisions happen
        // later.
        chain.doFilter(request, response);
    }
}
