/*
 * Holds the bound claim settings shared by token creation and validation: issuer, audience list,
 * lifetime in seconds, and the claim key for roles. Each setter returns this for chaining.
 */
package net.velmenix.springboot.jwt;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "6point6.jwt.claims")
public class JwtClaimConfiguration {
    private String issuer;
    /**
     * Starts as an empty list; setAudience(null) makes it null, and Auth0JwtBuilder checks both
     * cases.
     */
    private List<String> audience = new ArrayList<>();
    /**
     * Null means tokens get no expiry claim; otherwise Auth0JwtBuilder reads it as seconds.
     */
    private Long maxDuration;
    /**
     * Defaults to "role".
     */
    private String roleKey = "role";

    public String getIssuer() {
        return issuer;
    }

    public List<String> getAudience() {
        return audience;
    }

    public Long getMaxDuration() {
        return maxDuration;
    }

    public JwtClaimConfiguration setIssuer(String issuer) {
        this.issuer = issuer;
        return this;
    }

    public JwtClaimConfiguration setAudience(List<String> audience) {
        this.audience = audience;
        return this;
    }

    public JwtClaimConfiguration setMaxDuration(Long maxDuration) {
        this.maxDuration = maxDuration;
        return this;
    }

    public String getRoleKey() {
        return roleKey;
    }

    public JwtClaimConfiguration setRoleKey(String roleKey) {
        this.roleKey = roleKey;
        return this;
    }
}
