/*
 * Holds a raw JWT string. One constructor builds the unauthenticated request form, with no subject
 * or authorities. The other builds the authenticated result, with the subject as principal.
 */
package net.velmenix.springboot.jwt.authentication;

import java.util.Collection;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;

public class JwtToken extends AbstractAuthenticationToken {

    private final String subject;
    private final String token;

    public JwtToken(String token) {
        super(null);
        this.subject = null;
        this.token = token;
    }

    public JwtToken(String subject, String token, Collection<? extends GrantedAuthority> authorities) {
        super(authorities);
        this.subject = subject;
        this.token = token;
        // Only this constructor marks the token authenticated. A token parsed but not yet checked
        // reports isAuthenticated as false, which the test asserts.
        setAuthenticated(true);
    }

    @Override
    public Object getCredentials() {
        return token;
    }

    @Override
    public Object getPrincipal() {
        return subject;
    }
}
