/*
 * Unchecked failure for key and algorithm set-up. Thrown while beans are created, it stops context
 * start-up.
 */
package net.velmenix.springboot.jwt.exception;

public class JwtException extends RuntimeException {
    public JwtException(String message, Throwable cause) {
        super(message, cause);
    }
}
