/*
 * Serves three endpoints. /token looks up the role stored for a name and, when a row exists,
 * returns a signed token with that name as subject and the role attached; otherwise it answers
 * 401. /me echoes the name and authority set of the Authentication Spring passes in. /admin reads
 * the subject name from the token held by the security context wrapper.
 */
package net.velmenix.springboot.example;

import java.util.Map;

import net.velmenix.springboot.jwt.JwtBuilder;
import net.velmenix.springboot.jwt.SecurityContextWrapper;
import net.velmenix.springboot.jwt.TokenEntity;

import org.jdbi.v3.core.Jdbi;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AccountController {

    private final Jdbi jdbi;
    private final JwtBuilder jwtBuilder;
    /**
     * Kept as an ObjectProvider, so the wrapper is fetched on each /admin call instead of once at
     * construction.
     */
    private final ObjectProvider<SecurityContextWrapper> securityContextWrapper;

    public AccountController(Jdbi jdbi, JwtBuilder jwtBuilder, ObjectProvider<SecurityContextWrapper> securityContextWrapper) {
        this.jdbi = jdbi;
        this.jwtBuilder = jwtBuilder;
        this.securityContextWrapper = securityContextWrapper;
    }

    @PostMapping("/token")
    public ResponseEntity<TokenEntity> token(@RequestParam(defaultValue = "") String name) {
        // With the empty default, a request without a name looks up the empty name and gets 401
        // unless such a row exists.
        return jdbi.withExtension(AccountDao.class, dao -> dao.findRole(name))
                .map(role -> ResponseEntity.ok(new TokenEntity(jwtBuilder.getBuilder().withSubject(name).withRole(role).sign())))
                .orElse(ResponseEntity.status(HttpStatus.UNAUTHORIZED).build());
    }

    @GetMapping("/me")
    public Map<String, Object> me(Authentication authentication) {
        // Authorities are reduced to a set of their string forms, so duplicates collapse.
        return Map.of("name", authentication.getName(),
                "authorities", AuthorityUtils.authorityListToSet(authentication.getAuthorities()));
    }

    @GetMapping("/admin")
    public Map<String, Object> admin() {
        return Map.of("subject", securityContextWrapper.getObject().getToken().getName());
    }
}
