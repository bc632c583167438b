/*
 * Holds the bound settings that choose how tokens are signed: an algorithm name plus a shared
 * secret, key file locations, or a generated key. Each setter returns this so calls can be
 * chained.
 */
package net.velmenix.springboot.jwt;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "6point6.jwt.algorithm")
public class JwtAlgorithmConfiguration {

    private String algorithm;
    private String secret;
    private String publicKeyFile;
    private String privateKeyFile;
    private boolean dynamicKey;
    private int dynamicKeySize = 2048;

    public String getAlgorithm() {
        // With a generated key and no algorithm set, RS512 is reported. With dynamicKey false and
        // no algorithm set, null is returned.
        if(dynamicKey && algorithm == null) {
            return "RS512";
        }
        return algorithm;
    }

    public JwtAlgorithmConfiguration setAlgorithm(String algorithm) {
        // The name is stored upper-cased, so "hs256" and "HS256" both read back as "HS256".
        this.algorithm = algorithm.toUpperCase();
        return this;
    }

    public String getSecret() {
        return secret;
    }

    public JwtAlgorithmConfiguration setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public String getPublicKeyFile() {
        return publicKeyFile;
    }

    public JwtAlgorithmConfiguration setPublicKeyFile(String publicKeyFile) {
        this.publicKeyFile = publicKeyFile;
        return this;
    }

    public String getPrivateKeyFile() {
        return privateKeyFile;
    }


    public JwtAlgorithmConfiguration setPrivateKeyFile(String privateKeyFile) {
        this.privateKeyFile = privateKeyFile;
        return this;
    }

    public boolean isDynamicKey() {
        return dynamicKey;
    }

    public JwtAlgorithmConfiguration setDynamicKey(boolean dynamicKey) {
        this.dynamicKey = dynamicKey;
        return this;
    }

    public int getDynamicKeySize() {
        return dynamicKeySize;
    }
}
