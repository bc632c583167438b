/*
 * Authenticates JwtToken requests. It validates the raw token through JwtBuilder, reads the role
 * claim named by the claim configuration, and maps each role to an authority. It returns a new
 * authenticated JwtToken with the subject as principal.
 */
package net.velmenix.springboot.jwt.authentication;

import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.velmenix.springboot.jwt.JwtBuilder;
import net.velmenix.springboot.jwt.JwtClaimConfiguration;

import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;

/**
 * Authenticates a JwtToken: validates it and maps the roles of its role claim to authorities.
 */
public class JwtAuthenticationProvider implements AuthenticationProvider {

    private final JwtBuilder jwtBuilder;
    private final JwtClaimConfiguration claimConfiguration;
    private final GrantedAuthorityMapper mapper;

    public JwtAuthenticationProvider(JwtBuilder jwtBuilder, JwtClaimConfiguration claimConfiguration, GrantedAuthorityMapper mapper) {
        this.jwtBuilder = jwtBuilder;
        this.claimConfiguration = claimConfiguration;
        this.mapper = mapper;
    }

    @Override
    public Authentication authenticate(Authentication authentication) {
        // The credentials hold the raw token string that the one-argument JwtToken constructor
        // stored.
        String token = (String) authentication.getCredentials();
        try {
            DecodedJWT jwt = jwtBuilder.validate(token);
            // roles may be null, which the next line allows for; in that case the result carries
            // no authorities.
            List<String> roles = jwt.getClaim(claimConfiguration.getRoleKey()).asList(String.class);
            List<GrantedAuthority> authorities = roles == null ? Collections.emptyList()
                    : roles.stream().map(mapper::map).collect(Collectors.toList());
            return new JwtToken(jwt.getSubject(), token, authorities);
        } catch (JWTVerificationException e) {
            throw new BadCredentialsException("Invalid token", e);
        }
    }

    @Override
    public boolean supports(Class<?> authentication) {
        // Accepts only JwtToken and its subclasses, so authenticate receives tokens whose
        // credentials are the raw string.
        return JwtToken.class.isAssignableFrom(authentication);
    }
}
