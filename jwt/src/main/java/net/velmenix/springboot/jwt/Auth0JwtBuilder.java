/*
 * Creates token builders that already carry the issue time, audience, issuer and expiry from the
 * claim configuration, and checks incoming tokens against the same algorithm, audience and issuer.
 * getBuilder starts a JWTCreator.Builder and passes it, with the algorithm and configuration, to
 * Auth0ClaimBuilder so further claims can be added. validate builds a fresh verifier on each call
 * and returns the decoded token.
 */
package net.velmenix.springboot.jwt;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.auth0.jwt.interfaces.Verification;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Date;

import net.velmenix.springboot.jwt.claim.Auth0ClaimBuilder;
import net.velmenix.springboot.jwt.claim.ClaimBuilder;

public class Auth0JwtBuilder implements JwtBuilder {

    private final JwtClaimConfiguration jwtClaimConfiguration;
    private final Algorithm algorithm;

    public Auth0JwtBuilder(JwtClaimConfiguration jwtClaimConfiguration, Algorithm algorithm) {
        this.jwtClaimConfiguration = jwtClaimConfiguration;
        this.algorithm = algorithm;
    }

    @Override
    public ClaimBuilder getBuilder() {
        // Issued-at is stamped when getBuilder is called.
        JWTCreator.Builder builder = JWT.create()
                .withIssuedAt(new Date());
        // An empty or null audience list leaves the claim out rather than writing an empty array.
        if(jwtClaimConfiguration.getAudience() != null && !jwtClaimConfiguration.getAudience().isEmpty()) {
            builder.withAudience(jwtClaimConfiguration.getAudience().toArray(new String[0]));
        }
        if(jwtClaimConfiguration.getIssuer() != null) {
            builder.withIssuer(jwtClaimConfiguration.getIssuer());
        }
        // maxDuration is read as seconds: 3600 sets expiry one hour after getBuilder is called.
        // Timestamp.valueOf reads the local date-time in the default time zone, and the result is
        // a Date.
        if(jwtClaimConfiguration.getMaxDuration() != null) {
            LocalDateTime expires = LocalDateTime.now().plusSeconds(jwtClaimConfiguration.getMaxDuration());
            builder.withExpiresAt(Timestamp.valueOf(expires));
        }
        return new Auth0ClaimBuilder(builder, algorithm, jwtClaimConfiguration);
    }

    @Override
    public DecodedJWT validate(String token) {
        // verify throws a JWTVerificationException subclass when the signature, audience, issuer
        // or time claims do not match, so a returned value has passed every check.
        Verification verification = JWT.require(algorithm);
        // The audience and issuer checks mirror getBuilder, so tokens made there with the same
        // configuration pass here.
        if(jwtClaimConfiguration.getAudience() != null && !jwtClaimConfiguration.getAudience().isEmpty()) {
            verification.withAudience(jwtClaimConfiguration.getAudience().toArray(new String[0]));
        }
        if(jwtClaimConfiguration.getIssuer() != null) {
            verification.withIssuer(jwtClaimConfiguration.getIssuer());
        }
        return verification.build()
                .verify(token);
    }
}
