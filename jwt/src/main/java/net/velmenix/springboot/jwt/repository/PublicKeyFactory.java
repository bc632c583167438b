/*
 * Turns a stored entity back into an RSAPublicKey through the JDK RSA KeyFactory and reports
 * failures as PublicKeyLoadingException.
 */
package net.velmenix.springboot.jwt.repository;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import net.velmenix.springboot.jwt.exception.PublicKeyLoadingException;

public class PublicKeyFactory {

    public RSAPublicKey buildKey(PublicKeyEntity entity) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // RSAPublicKeySpec expects the modulus first and the exponent second.
            RSAPublicKeySpec spec = new RSAPublicKeySpec(entity.getModulus(), entity.getExponent());
            return (RSAPublicKey) keyFactory.generatePublic(spec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            // Adds the certificate id to the message and keeps the original exception as the
            // cause.
            throw new PublicKeyLoadingException("Unable to load key with id " + entity.getCertificateId(), e);
        }
    }
}
