/*
 * Immutable holder for one token string set at construction.
 */
package net.velmenix.springboot.jwt;

public class TokenEntity {

    private final String token;

    public TokenEntity(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
