/*
 * Signals that a public key could not be rebuilt, keeping the underlying cause.
 */
package net.velmenix.springboot.jwt.exception;

public class PublicKeyLoadingException extends JwtException {
    public PublicKeyLoadingException(String message, Throwable cause) {
        super(message, cause);
    }
}
