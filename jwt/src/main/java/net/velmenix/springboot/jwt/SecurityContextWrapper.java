/*
 * Returns the current Authentication as a JwtToken when it is one, and null when it is absent or
 * of another type.
 */
package net.velmenix.springboot.jwt;

import net.velmenix.springboot.jwt.authentication.JwtToken;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class SecurityContextWrapper {

    public JwtToken getToken() {
        Authentication authentication =
                SecurityContextHolder.getContext().getAuthentication();
        // isAssignableFrom also accepts subclasses of JwtToken.
        if(authentication != null && JwtToken.class.isAssignableFrom(authentication.getClass())) {
            return (JwtToken) authentication;
        }
        return null;
    }
}
