/*
 * Wires the JWT beans, choosing between variants with two boolean properties. dynamicKey set to
 * true builds a key repository, an InitRSAKeyProvider on top of it, and a DynamicAlgorithmBuilder;
 * false or unset builds a FixedTypeAlgorithmBuilder from the resource loader. Whichever
 * AlgorithmBuilder is registered feeds the single JwtBuilder, which in turn feeds the TokenBuilder
 * and the JwtFilterFactory. parseToken set to true adds the authentication provider, the
 * role-prefixing mapper and the context wrapper. Most beans back off when the application defines
 * its own.
 */
package net.velmenix.springboot.jwt;

import net.velmenix.springboot.jwt.authentication.GrantedAuthorityMapper;
import net.velmenix.springboot.jwt.authentication.JwtAuthenticationProvider;
import net.velmenix.springboot.jwt.builder.AlgorithmBuilder;
import net.velmenix.springboot.jwt.builder.DynamicAlgorithmBuilder;
import net.velmenix.springboot.jwt.builder.FixedTypeAlgorithmBuilder;
import net.velmenix.springboot.jwt.builder.InitRSAKeyProvider;
import net.velmenix.springboot.jwt.builder.RepositoryRsaKeyProvider;
import net.velmenix.springboot.jwt.builder.token.TokenBuilder;
import net.velmenix.springboot.jwt.builder.token.UsernamePasswordTokenBuilder;
import net.velmenix.springboot.jwt.builder.token.WrapperTokenBuilder;
import net.velmenix.springboot.jwt.repository.DatabaseKeyStore;
import net.velmenix.springboot.jwt.repository.DatabaseRepository;
import net.velmenix.springboot.jwt.repository.InMemoryRepository;
import net.velmenix.springboot.jwt.repository.PublicKeyFactory;
import net.velmenix.springboot.jwt.repository.RSACertificateRepository;

import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.core.io.ResourceLoader;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

@Configuration
@EnableConfigurationProperties({
        JwtAlgorithmConfiguration.class,
        JwtClaimConfiguration.class,
        JwtFilterConfiguration.class
})
public class JwtConfiguration {

    // The database-backed repository is chosen only when dynamicKey is true and a DatabaseKeyStore
    // bean exists.
    @Bean
    @Order(Integer.MAX_VALUE - 1000)
    @ConditionalOnBean(DatabaseKeyStore.class)
    @ConditionalOnMissingBean(RSACertificateRepository.class)
    @ConditionalOnProperty(value = "6point6.jwt.algorithm.dynamicKey", havingValue = "true", matchIfMissing = false)
    public RSACertificateRepository databaseRepository(DatabaseKeyStore databaseKeyStore, PublicKeyFactory publicKeyFactory) {
        return new DatabaseRepository(databaseKeyStore, publicKeyFactory);
    }

    // Fallback repository when dynamicKey is true and no other RSACertificateRepository bean has
    // been registered.
    @Bean
    @ConditionalOnMissingBean(RSACertificateRepository.class)
    @ConditionalOnProperty(value = "6point6.jwt.algorithm.dynamicKey", havingValue = "true", matchIfMissing = false)
    public RSACertificateRepository inMemoryRepository() {
        return new InMemoryRepository();
    }

    @Bean
    @ConditionalOnMissingBean(AlgorithmBuilder.class)
    @ConditionalOnProperty(value = "6point6.jwt.algorithm.dynamicKey", havingValue = "true", matchIfMissing = false)
    public AlgorithmBuilder dynamicAlgorithm(JwtAlgorithmConfiguration configuration, InitRSAKeyProvider rsaKeyProvider) {
        return new DynamicAlgorithmBuilder(rsaKeyProvider, configuration);
    }

    // The key provider reads keys through whichever repository bean was registered.
    @Bean
    @ConditionalOnMissingBean(InitRSAKeyProvider.class)
    @ConditionalOnProperty(value = "6point6.jwt.algorithm.dynamicKey", havingValue = "true", matchIfMissing = false)
    public InitRSAKeyProvider rsaKeyProvider(RSACertificateRepository repository, JwtAlgorithmConfiguration configuration) {
        return new RepositoryRsaKeyProvider(repository, configuration);
    }

    // For "true" only dynamicAlgorithm matches; for "false" or a missing property only this one
    // does, so the two algorithm beans never both apply.
    @Bean
    @ConditionalOnMissingBean(AlgorithmBuilder.class)
    @ConditionalOnProperty(value = "6point6.jwt.algorithm.dynamicKey", havingValue = "false", matchIfMissing = true)
    public AlgorithmBuilder fixedAlgorithm(ResourceLoader resourceLoader, JwtAlgorithmConfiguration configuration) {
        return new FixedTypeAlgorithmBuilder(resourceLoader, configuration);
    }

    // build() is called once here, so a single Algorithm instance both signs and verifies every
    // token.
    @Bean
    @ConditionalOnMissingBean(JwtBuilder.class)
    public JwtBuilder builder(JwtClaimConfiguration configuration, AlgorithmBuilder algorithmBuilder) {
        return new Auth0JwtBuilder(configuration, algorithmBuilder.build());
    }

    // Used when parseToken is false or unset; with parseToken true this bean is skipped and
    // wrapperTokenBuilder is registered instead.
    @Bean
    @ConditionalOnMissingBean(TokenBuilder.class)
    @ConditionalOnBean(JwtBuilder.class)
    @ConditionalOnProperty(value = "6point6.jwt.filter.parseToken", havingValue = "false", matchIfMissing = true)
    public TokenBuilder tokenBuilder(JwtBuilder jwtBuilder) {
        return new UsernamePasswordTokenBuilder(jwtBuilder);
    }

    @Bean
    @ConditionalOnProperty(value = "6point6.jwt.filter.parseToken", havingValue = "true", matchIfMissing = false)
    public WrapperTokenBuilder wrapperTokenBuilder() {
        return new WrapperTokenBuilder();
    }

    // The provider receives the JwtBuilder for validation, the claim configuration and the
    // authority mapper.
    @Bean
    @ConditionalOnProperty(value = "6point6.jwt.filter.parseToken", havingValue = "true", matchIfMissing = false)
    @ConditionalOnBean(JwtBuilder.class)
    public JwtAuthenticationProvider authenticationProvider(JwtBuilder jwtBuilder, JwtClaimConfiguration claimConfiguration, GrantedAuthorityMapper mapper) {
        return new JwtAuthenticationProvider(jwtBuilder, claimConfiguration, mapper);
    }

    @Bean
    @ConditionalOnProperty(value = "6point6.jwt.filter.parseToken", havingValue = "true", matchIfMissing = false)
    @ConditionalOnMissingBean(GrantedAuthorityMapper.class)
    public GrantedAuthorityMapper roleMapper() {
        // Adds "ROLE_" unless the name already starts with it (case-sensitive), then upper-cases
        // the result: "admin" becomes "ROLE_ADMIN", "ROLE_user" becomes "ROLE_USER", and "role_x"
        // becomes "ROLE_ROLE_X".
        return r -> {
            String name = r;
            if(r.length() < 5 || !r.startsWith("ROLE_")) {
                name = "ROLE_"+name;
            }
            return new SimpleGrantedAuthority(name.toUpperCase());
        };
    }

    // Fallback mapper that keeps each role string as given, so "admin" stays "admin".
    @Bean
    @ConditionalOnMissingBean(GrantedAuthorityMapper.class)
    @Order(Integer.MAX_VALUE - 1000)
    public GrantedAuthorityMapper simpleGrantedAuthorityMapper() {
        return SimpleGrantedAuthority::new;
    }

    // Registered only when parseToken is true.
    @Bean
    @ConditionalOnProperty(value = "6point6.jwt.filter.parseToken", havingValue = "true", matchIfMissing = false)
    @ConditionalOnMissingBean(SecurityContextWrapper.class)
    public SecurityContextWrapper securityContextWrapper() {
        return new SecurityContextWrapper();
    }

    // Defined regardless of either property, so a TokenBuilder bean must exist for startup to
    // succeed.
    @Bean
    @ConditionalOnMissingBean(JwtFilterFactory.class)
    public JwtFilterFactory jwtFilterFactory(JwtFilterConfiguration jwtFilterConfiguration, TokenBuilder tokenBuilder) {
        return new JwtFilterFactory(jwtFilterConfiguration, tokenBuilder);
    }

    // Needed by databaseRepository when the database key store is used.
    @Bean
    @ConditionalOnMissingBean(PublicKeyFactory.class)
    public PublicKeyFactory publicKeyFactory() {
        return new PublicKeyFactory();
    }
}
