/*
 * Starts web application contexts with autoconfiguration and different property sets, then checks
 * the JWT beans. Cases covered: HS256 claims and refusal of bad tokens, RS256 from PEM files,
 * start-up failures, and dynamic keys kept in memory or in an application's database store. It
 * also covers both filter modes. Every context shares the issuer, audience and maximum duration.
 * The thread-bound security context is cleared after each test.
 */
package net.velmenix.springboot.jwt;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.velmenix.springboot.jwt.authentication.JwtToken;
import net.velmenix.springboot.jwt.exception.JwtException;
import net.velmenix.springboot.jwt.repository.DatabaseKeyStore;
import net.velmenix.springboot.jwt.repository.DatabaseRepository;
import net.velmenix.springboot.jwt.repository.InMemoryRepository;
import net.velmenix.springboot.jwt.repository.PublicKeyEntity;
import net.velmenix.springboot.jwt.repository.RSACertificateRepository;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.context.annotation.Configuration;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class JwtConfigurationTest {

    /**
     * Shared property strings; DYNAMIC selects a key pair made at start-up instead of a configured
     * algorithm.
     */
    private static final String HS256 = "6point6.jwt.algorithm.algorithm=HS256";
    private static final String SECRET = "6point6.jwt.algorithm.secret=secret";
    private static final String DYNAMIC = "6point6.jwt.algorithm.dynamicKey=true";

    /**
     * The issuer and audience set here are the values validate demands, so the hand-made tokens
     * below with other values fail. maxDuration=60 is expected to give a future expiry.
     */
    private final WebApplicationContextRunner runner = new WebApplicationContextRunner()
            .withUserConfiguration(App.class)
            .withPropertyValues("6point6.jwt.claims.issuer=issuer", "6point6.jwt.claims.audience=api",
                    "6point6.jwt.claims.maxDuration=60");

    @AfterEach
    void clearContext() {
        SecurityContextHolder.clearContext();
    }

    @Test
    void hs256TokenCarriesItsClaimsAndAlteredOrForeignTokensAreRefused() {
        // roleKey=roles names the claim that withRole writes, so the role can be read back under
        // "roles".
        runner.withPropertyValues(HS256, SECRET, "6point6.jwt.claims.roleKey=roles").run(context -> {
            JwtBuilder jwtBuilder = context.getBean(JwtBuilder.class);
            String token = aliceToken(jwtBuilder);
            DecodedJWT jwt = jwtBuilder.validate(token);
            assertThat(jwt.getSubject()).isEqualTo("alice");
            assertThat(jwt.getClaim("roles").asList(String.class)).containsExactly("admin");
            assertThat(jwt.getIssuer()).isEqualTo("issuer");
            assertThat(jwt.getAudience()).containsExactly("api");
            assertThat(jwt.getExpiresAt()).isAfter(new Date());

            // "altered" swaps in a payload naming bob but keeps the old signature, so the
            // signature check fails. "foreign" is signed with another secret. "otherAudience" and
            // "otherIssuer" use the right secret, so only their aud or iss claim can cause the
            // rejection.
            String bob = Base64.getUrlEncoder().withoutPadding().encodeToString("{\"sub\":\"bob\"}".getBytes());
            String altered = token.replace(token.split("\\.")[1], bob);
            String foreign = JWT.create().withSubject("alice").sign(Algorithm.HMAC256("other"));
            String otherAudience = JWT.create().withIssuer("issuer").withAudience("other").sign(Algorithm.HMAC256("secret"));
            String otherIssuer = JWT.create().withIssuer("other").withAudience("api").sign(Algorithm.HMAC256("secret"));
            assertThatThrownBy(() -> jwtBuilder.validate(altered)).isInstanceOf(JWTVerificationException.class);
            assertThatThrownBy(() -> jwtBuilder.validate(foreign)).isInstanceOf(JWTVerificationException.class);
            assertThatThrownBy(() -> jwtBuilder.validate(otherAudience)).isInstanceOf(JWTVerificationException.class);
            assertThatThrownBy(() -> jwtBuilder.validate(otherIssuer)).isInstanceOf(JWTVerificationException.class);
        });
    }

    @Test
    void rs256SignsWithPemKeyFilesAndUnknownAlgorithmOrKeyFileFailsStartUp(@TempDir Path dir) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        // Writes the key pair as PEM files in the shapes readKey strips: X.509 for the public key
        // and PKCS#8 for the private key, as the JDK encodes RSA keys.
        Path publicKey = writePem(dir.resolve("public.pem"), "PUBLIC KEY", keyPair.getPublic().getEncoded());
        Path privateKey = writePem(dir.resolve("private.pem"), "PRIVATE KEY", keyPair.getPrivate().getEncoded());
        // Written in lower case, yet the token's alg header is still expected to read RS256.
        String rs256 = "6point6.jwt.algorithm.algorithm=rs256";

        runner.withPropertyValues(rs256, "6point6.jwt.algorithm.publicKeyFile=file:" + publicKey,
                "6point6.jwt.algorithm.privateKeyFile=file:" + privateKey).run(context -> {
            JwtBuilder jwtBuilder = context.getBean(JwtBuilder.class);
            assertThat(jwtBuilder.validate(aliceToken(jwtBuilder)).getAlgorithm()).isEqualTo("RS256");
        });
        // An unknown name must fail start-up with a JwtException at the root, whose message names
        // XS256.
        runner.withPropertyValues("6point6.jwt.algorithm.algorithm=XS256").run(context ->
                assertThat(context).getFailure().hasRootCauseInstanceOf(JwtException.class).hasMessageContaining("XS256"));
        // A missing file must fail start-up, and the message must carry the location with its
        // file: prefix, as readKey builds it.
        runner.withPropertyValues(rs256, "6point6.jwt.algorithm.publicKeyFile=file:" + dir.resolve("missing.pem")).run(context ->
                assertThat(context).getFailure().hasMessageContaining("Unable to read key file file:" + dir.resolve("missing.pem")));
    }

    @Test
    void dynamicKeyTokenCarriesTheIdOfAKeyKeptInMemory() {
        // Only DYNAMIC is set, with no DatabaseKeyStore bean. The test expects RS512 and an
        // in-memory repository.
        runner.withPropertyValues(DYNAMIC).run(context -> {
            JwtBuilder jwtBuilder = context.getBean(JwtBuilder.class);
            DecodedJWT jwt = jwtBuilder.validate(aliceToken(jwtBuilder));
            RSACertificateRepository repository = context.getBean(RSACertificateRepository.class);
            assertThat(jwt.getAlgorithm()).isEqualTo("RS512");
            assertThat(repository).isInstanceOf(InMemoryRepository.class);
            // The key id in the token header must resolve in the repository, which ties the
            // provider's generated id to the token.
            assertThat(repository.getKey(jwt.getKeyId())).isNotNull();
        });
    }

    @Test
    void dynamicKeyGoesThroughTheAppsDatabaseKeyStore() {
        // This DatabaseKeyStore keeps rows in a map keyed by certificate id, so the test can look
        // at what was saved.
        Map<String, PublicKeyEntity> rows = new HashMap<>();
        DatabaseKeyStore keyStore = new DatabaseKeyStore() {
            @Override
            public PublicKeyEntity findById(String id) {
                return rows.get(id);
            }

            @Override
            public void save(PublicKeyEntity publicKeyEntity) {
                rows.put(publicKeyEntity.getCertificateId(), publicKeyEntity);
            }
        };
        // With a DatabaseKeyStore bean present, the repository is expected to be
        // DatabaseRepository. Exactly one row, keyed by the token's key id, shows that one key was
        // saved at start-up.
        runner.withPropertyValues(DYNAMIC).withBean(DatabaseKeyStore.class, () -> keyStore).run(context -> {
            JwtBuilder jwtBuilder = context.getBean(JwtBuilder.class);
            String token = aliceToken(jwtBuilder);
            assertThat(context.getBean(RSACertificateRepository.class)).isInstanceOf(DatabaseRepository.class);
            assertThat(rows).containsOnlyKeys(JWT.decode(token).getKeyId());
            assertThat(jwtBuilder.validate(token).getSubject()).isEqualTo("alice");
        });
    }

    @Test
    void filterAuthenticatesOnlyAValidBearerToken() {
        runner.withPropertyValues(HS256, SECRET).run(context -> {
            String token = aliceToken(context.getBean(JwtBuilder.class));
            // The lambda is an AuthenticationManager that returns its input unchanged, so the
            // result is whatever the filter produced itself.
            OncePerRequestFilter filter = context.getBean(JwtFilterFactory.class).buildFilter(a -> a);
            Authentication authentication = filter(filter, "Bearer " + token);
            assertThat(authentication.isAuthenticated()).isTrue();
            assertThat(authentication.getName()).isEqualTo("alice");
            // Three cases must leave no authentication: no header, a scheme other than Bearer, and
            // an invalid Bearer token.
            assertThat(filter(filter, null)).isNull();
            assertThat(filter(filter, "Basic " + token)).isNull();
            assertThat(filter(filter, "Bearer garbage")).isNull();
        });
    }

    @Test
    void parsedTokenIsAuthenticatedByTheAuthenticationManagerWithRoleAuthorities() {
        // With parseToken=true, the filter is expected to store an unauthenticated token. The real
        // AuthenticationManager then checks it.
        runner.withPropertyValues(HS256, SECRET, "6point6.jwt.filter.parseToken=true").run(context -> {
            AuthenticationManager manager = context.getBean(AuthenticationConfiguration.class).getAuthenticationManager();
            OncePerRequestFilter filter = context.getBean(JwtFilterFactory.class).buildFilter(manager);
            Authentication parsed = filter(filter, "Bearer " + aliceToken(context.getBean(JwtBuilder.class)));
            assertThat(parsed.isAuthenticated()).isFalse();

            // Authentication happens here, outside the filter, and the result is placed in the
            // context that SecurityContextWrapper reads.
            SecurityContextHolder.getContext().setAuthentication(manager.authenticate(parsed));
            JwtToken token = context.getBean(SecurityContextWrapper.class).getToken();
            assertThat(token.getName()).isEqualTo("alice");
            // Role admin is expected to become the single authority ROLE_ADMIN.
            assertThat(token.getAuthorities()).extracting(GrantedAuthority::getAuthority).containsExactly("ROLE_ADMIN");
            // Even a garbage token passes the filter in this mode; it fails only at authenticate,
            // with BadCredentialsException.
            Authentication bad = filter(filter, "Bearer garbage");
            assertThatThrownBy(() -> manager.authenticate(bad)).isInstanceOf(BadCredentialsException.class);
        });
    }

    private static String aliceToken(JwtBuilder jwtBuilder) {
        // withRole writes "admin" under the configured role key, which is the claim the provider
        // and the first test read.
        return jwtBuilder.getBuilder().withSubject("alice").withRole("admin").sign();
    }

    private static Path writePem(Path file, String type, byte[] der) throws Exception {
        // The MIME encoder breaks the Base64 into 64-character lines separated by \n, as in common
        // PEM files.
        String body = Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(der);
        return Files.writeString(file, "-----BEGIN " + type + "-----\n" + body + "\n-----END " + type + "-----\n",
                StandardCharsets.US_ASCII);
    }

    /**
     * Clears the context first so the result reflects only this call. A null header sends no
     * Authorization header. The authentication is read from the thread's context after the filter
     * has run.
     */
    private static Authentication filter(OncePerRequestFilter filter, String header) throws Exception {
        SecurityContextHolder.clearContext();
        MockHttpServletRequest request = new MockHttpServletRequest();
        if (header != null) {
            request.addHeader("Authorization", header);
        }
        filter.doFilter(request, new MockHttpServletResponse(), new MockFilterChain());
        return SecurityContextHolder.getContext().getAuthentication();
    }

    /**
     * Empty on purpose: every bean under test comes from autoconfiguration and the property
     * values.
     */
    @Configuration
    @EnableAutoConfiguration
    static class App {
    }
}
