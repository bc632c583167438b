/*
 * Fluent contract for putting a token together: each with-method adds a header value, claim, role
 * or subject and returns a builder, and sign() produces the finished token string.
 */
package net.velmenix.springboot.jwt.claim;

import java.util.Date;
import java.util.Map;

import org.springframework.security.core.GrantedAuthority;

public interface ClaimBuilder {

    ClaimBuilder withHeader(Map<String, Object> headerClaims);

    ClaimBuilder withKeyId(String keyId);

    ClaimBuilder withClaim(String name, Boolean value) throws IllegalArgumentException;
    ClaimBuilder withClaim(String name, Integer value) throws IllegalArgumentException;
    ClaimBuilder withClaim(String name, Long value) throws IllegalArgumentException;
    ClaimBuilder withClaim(String name, Double value) throws IllegalArgumentException;
    ClaimBuilder withClaim(String name, String value) throws IllegalArgumentException;
    ClaimBuilder withClaim(String name, Date value) throws IllegalArgumentException;

    ClaimBuilder withArrayClaim(String name, String[] items) throws IllegalArgumentException;
    ClaimBuilder withArrayClaim(String name, Integer[] items) throws IllegalArgumentException;
    ClaimBuilder withArrayClaim(String name, Long[] items) throws IllegalArgumentException;

    /**
     * Roles are gathered separately from plain claims; how and when they are written is left to
     * the implementation.
     */
    ClaimBuilder withRole(String name) throws IllegalArgumentException;
    ClaimBuilder withRole(GrantedAuthority authority) throws IllegalArgumentException;

    ClaimBuilder withSubject(String subject);

    /**
     * Meant to be called last, after all with-calls, because it returns the token built from them.
     */
    String sign();

}
