/*
 * Builds the Algorithm named in the configuration. The HS names use the configured secret. The RS
 * names load a public and a private key from resource locations, read again on each build. Any
 * other name, including an unset one, throws JwtException naming the value.
 */
package net.velmenix.springboot.jwt.builder;

import com.auth0.jwt.algorithms.Algorithm;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import net.velmenix.springboot.jwt.JwtAlgorithmConfiguration;
import net.velmenix.springboot.jwt.exception.JwtException;

import org.springframework.core.io.ResourceLoader;

/**
 * Builds the algorithm named in the configuration: HMAC with the secret, or RSA with the
 * PEM key files (X.509 public key, PKCS#8 private key) at their resource locations.
 */
public class FixedTypeAlgorithmBuilder implements AlgorithmBuilder {

    private final ResourceLoader resourceLoader;
    private final JwtAlgorithmConfiguration configuration;

    public FixedTypeAlgorithmBuilder(ResourceLoader resourceLoader, JwtAlgorithmConfiguration configuration) {
        this.resourceLoader = resourceLoader;
        this.configuration = configuration;
    }

    @Override
    public Algorithm build() {
        // String.valueOf turns a null name into "null", so the switch reaches the default case
        // instead of failing on null.
        switch (String.valueOf(configuration.getAlgorithm())) {
            case "HS256":
                return Algorithm.HMAC256(configuration.getSecret());
            case "HS384":
                return Algorithm.HMAC384(configuration.getSecret());
            case "HS512":
                return Algorithm.HMAC512(configuration.getSecret());
            case "RS256":
                // The public key is read before the private one. Either key is null when its
                // location is unset; see readKey.
                return Algorithm.RSA256(publicKey(), privateKey());
            case "RS384":
                return Algorithm.RSA384(publicKey(), privateKey());
            case "RS512":
                return Algorithm.RSA512(publicKey(), privateKey());
            default:
                throw new JwtException("Unknown JWT algorithm " + configuration.getAlgorithm(), null);
        }
    }

    private RSAPublicKey publicKey() {
        return readKey(configuration.getPublicKeyFile(),
                (factory, der) -> (RSAPublicKey) factory.generatePublic(new X509EncodedKeySpec(der)));
    }

    private RSAPrivateKey privateKey() {
        return readKey(configuration.getPrivateKeyFile(),
                (factory, der) -> (RSAPrivateKey) factory.generatePrivate(new PKCS8EncodedKeySpec(der)));
    }

    /**
     * Returns null when the location is unset. Otherwise it reads the whole resource as ASCII and
     * removes every -----BEGIN X----- and -----END X----- marker. It then removes all whitespace,
     * leaving only the Base64 body, which is decoded to the DER bytes the key reader parses.
     * Example: a file with the header line, 64-character body lines and the footer line reduces to
     * the joined body.
     */
    private <K> K readKey(String location, KeyReader<K> keyReader) {
        if (location == null) {
            return null;
        }
        try (InputStream in = resourceLoader.getResource(location).getInputStream()) {
            String pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII)
                    .replaceAll("-----[A-Z ]+-----", "")
                    .replaceAll("\\s", "");
            return keyReader.read(KeyFactory.getInstance("RSA"), Base64.getDecoder().decode(pem));
        } catch (IOException | GeneralSecurityException | IllegalArgumentException e) {
            throw new JwtException("Unable to read key file " + location, e);
        }
    }

    /**
     * Lets one readKey serve both key kinds. The lambda picks the key spec and the cast, while
     * readKey handles the input, PEM stripping and decoding. It is declared to throw
     * GeneralSecurityException so the lambdas can call KeyFactory directly.
     */
    private interface KeyReader<K> {
        K read(KeyFactory factory, byte[] der) throws GeneralSecurityException;
    }
}
