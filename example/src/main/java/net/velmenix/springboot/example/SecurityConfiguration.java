/*
 * Builds the single filter chain: stateless, with CSRF off and the factory's JWT filter placed
 * where basic authentication would sit, using the shared authentication manager. Unauthenticated
 * requests get a bare 401. /token is open, /admin needs role ADMIN, and any other path needs an
 * authenticated user.
 */
package net.velmenix.springboot.example;

import net.velmenix.springboot.jwt.JwtFilterFactory;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.HttpStatusEntryPoint;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

@Configuration
public class SecurityConfiguration {

    @Bean
    public SecurityFilterChain filterChain(HttpSecurity http, JwtFilterFactory jwtFilterFactory,
                                           AuthenticationConfiguration authenticationConfiguration) throws Exception {
        // No session is created, so each request is authenticated only from what it carries
        // itself.
        return http.csrf().disable()
                .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS).and()
                .exceptionHandling().authenticationEntryPoint(new HttpStatusEntryPoint(HttpStatus.UNAUTHORIZED)).and()
                .addFilterAt(jwtFilterFactory.buildFilter(authenticationConfiguration.getAuthenticationManager()),
                        BasicAuthenticationFilter.class)
                .authorizeRequests()
                .antMatchers("/token").permitAll()
                .antMatchers("/admin").hasRole("ADMIN")
                .anyRequest().authenticated().and()
                .build();
    }
}
