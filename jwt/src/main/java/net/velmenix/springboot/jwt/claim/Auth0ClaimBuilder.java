/*
 * Builds and signs a JWT by forwarding each header, claim and subject call straight to a wrapped
 * Auth0 JWTCreator.Builder and returning itself, so calls can be chained. Roles are handled
 * differently: they are held in a local list and written only when sign() runs, as one string
 * array claim named by the configured role key. One instance wraps one builder, so all calls made
 * on it end up in the single token that sign() produces.
 */
package net.velmenix.springboot.jwt.claim;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.algorithms.Algorithm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.velmenix.springboot.jwt.JwtClaimConfiguration;

import org.springframework.security.core.GrantedAuthority;

public class Auth0ClaimBuilder implements ClaimBuilder {

    /**
     * Auth0 builder that receives every claim and header; it is never replaced, so its state grows
     * across calls until sign().
     */
    private final JWTCreator.Builder builder;
    private final Algorithm algorithm;
    private final JwtClaimConfiguration claimConfiguration;
    /**
     * Role names in the order they were added, with duplicates kept; sign() turns them into an
     * array claim.
     */
    private final List<String> roles = new ArrayList<>();

    public Auth0ClaimBuilder(Algorithm algorithm, JwtClaimConfiguration claimConfiguration) {
        // Starts from a new, empty Auth0 builder, so no claims are carried over from any other
        // token.
        this(JWT.create(), algorithm, claimConfiguration);
    }

    /**
     * Takes an existing builder, so any claims already set on it stay in the signed token.
     */
    public Auth0ClaimBuilder(JWTCreator.Builder builder, Algorithm algorithm, JwtClaimConfiguration claimConfiguration) {
        this.builder = builder;
        this.algorithm = algorithm;
        this.claimConfiguration = claimConfiguration;
    }

    /**
     * Like the other forwarding methods below, this passes the value unchanged to the Auth0
     * builder, lets any IllegalArgumentException it throws propagate, and returns this for
     * chaining.
     */
    @Override
    public ClaimBuilder withHeader(Map<String, Object> headerClaims) {
        this.builder.withHeader(headerClaims);
        return this;
    }

    @Override
    public ClaimBuilder withKeyId(String keyId) {
        this.builder.withKeyId(keyId);
        return this;
    }

    @Override
    public ClaimBuilder withClaim(String name, Boolean value) throws IllegalArgumentException {
        this.builder.withClaim(name, value);
        return this;
    }

    @Override
    public ClaimBuilder withClaim(String name, Integer value) throws IllegalArgumentException {
        this.builder.withClaim(name, value);
        return this;
    }

    @Override
    public ClaimBuilder withClaim(String name, Long value) throws IllegalArgumentException {
        this.builder.withClaim(name, value);
        return this;
    }

    @Override
    public ClaimBuilder withClaim(String name, Double value) throws IllegalArgumentException {
        this.builder.withClaim(name, value);
        return this;
    }

    @Override
    public ClaimBuilder withClaim(String name, String value) throws IllegalArgumentException {
        this.builder.withClaim(name, value);
        return this;
    }

    @Override
    public ClaimBuilder withClaim(String name, Date value) throws IllegalArgumentException {
        this.builder.withClaim(name, value);
        return this;
    }

    @Override
    public ClaimBuilder withArrayClaim(String name, String[] items) throws IllegalArgumentException {
        this.builder.withArrayClaim(name, items);
        return this;
    }

    @Override
    public ClaimBuilder withArrayClaim(String name, Integer[] items) throws IllegalArgumentException {
        this.builder.withArrayClaim(name, items);
        return this;
    }

    @Override
    public ClaimBuilder withArrayClaim(String name, Long[] items) throws IllegalArgumentException {
        this.builder.withArrayClaim(name, items);
        return this;
    }

    /**
     * Only records the name; nothing reaches the Auth0 builder until sign() runs.
     */
    @Override
    public ClaimBuilder withRole(String name) throws IllegalArgumentException {
        this.roles.add(name);
        return this;
    }

    @Override
    public ClaimBuilder withRole(GrantedAuthority authority) throws IllegalArgumentException {
        return this.withRole(authority.getAuthority());
    }

    @Override
    public ClaimBuilder withSubject(String subject) {
        this.builder.withSubject(subject);
        return this;
    }

    /**
     * Adds the collected roles, then signs with the algorithm given at construction and returns
     * the compact token string.
     */
    @Override
    public String sign() {
        // Skipped when no role key is configured or no role was added; for example, roles ADMIN
        // then USER give the claim [ADMIN, USER] under that key.
        if (claimConfiguration.getRoleKey() != null && !roles.isEmpty()) withArrayClaim(claimConfiguration.getRoleKey(), roles.toArray(new String[0]));
        return this.builder.sign(algorithm);
    }
}
