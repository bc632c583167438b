/*
 * Holds an RSA public key as its two numbers, exponent and modulus, together with the certificate
 * id it is stored under. PublicKeyFactory later rebuilds the key from these values.
 */
package net.velmenix.springboot.jwt.repository;

import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;

public class PublicKeyEntity {

    private final String certificateId;
    private final BigInteger exponent;
    private final BigInteger modulus;

    public PublicKeyEntity(String certificateId, RSAPublicKey publicKey) {
        // Takes only the exponent and modulus from the key, which are enough to recreate an equal
        // public key.
        this(certificateId, publicKey.getPublicExponent(), publicKey.getModulus());
    }

    public PublicKeyEntity(String certificateId, BigInteger exponent, BigInteger modulus) {
        this.certificateId = certificateId;
        this.exponent = exponent;
        this.modulus = modulus;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public BigInteger getExponent() {
        return exponent;
    }

    public BigInteger getModulus() {
        return modulus;
    }
}
