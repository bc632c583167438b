/*
 * Turns one role name from the token's role claim into an authority. JwtAuthenticationProvider
 * calls it once for each role.
 */
package net.velmenix.springboot.jwt.authentication;

import org.springframework.security.core.GrantedAuthority;

@FunctionalInterface
public interface GrantedAuthorityMapper {
    GrantedAuthority map(String role);
}
