/*
 * Holds the bound request-parsing settings: which header carries the token, the prefix before it,
 * and flags for parsing. JwtConfiguration's conditions read the parseToken property key directly.
 */
package net.velmenix.springboot.jwt;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "6point6.jwt.filter")
public class JwtFilterConfiguration {

    private String header = "Authorization";
    /**
     * No trailing space; JwtAuthFilter trims after removing the prefix.
     */
    private String prefix = "Bearer";
    /**
     * Defaults to false, matching the matchIfMissing choices in JwtConfiguration.
     */
    private boolean parseToken = false;
    private boolean prefixRoles = true;

    public String getHeader() {
        return header;
    }

    public JwtFilterConfiguration setHeader(String header) {
        this.header = header;
        return this;
    }

    public String getPrefix() {
        return prefix;
    }

    public JwtFilterConfiguration setPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public boolean isParseToken() {
        return parseToken;
    }

    public JwtFilterConfiguration setParseToken(boolean parseToken) {
        this.parseToken = parseToken;
        return this;
    }
}
