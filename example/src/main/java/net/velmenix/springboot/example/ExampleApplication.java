/*
 * Boots the Spring application and wires its beans. These are a Jdbi over the configured
 * DataSource with plugins installed, two account fixtures and, only under the "database" profile,
 * a key store. Every bean here that touches the database shares this single Jdbi instance.
 */
package net.velmenix.springboot.example;

import java.util.stream.Stream;

import javax.sql.DataSource;

import net.velmenix.springboot.datafixture.DataFixture;
import net.velmenix.springboot.jdbistarter.provider.GuavaProvider;
import net.velmenix.springboot.jdbistarter.provider.JdbiPluginProvider;
import net.velmenix.springboot.jdbistarter.provider.JodaTime2Provider;
import net.velmenix.springboot.jdbistarter.provider.KotlinObjectProvider;
import net.velmenix.springboot.jdbistarter.provider.KotlinProvider;
import net.velmenix.springboot.jdbistarter.provider.PostgresPluginProvider;
import net.velmenix.springboot.jdbistarter.provider.SqlObjectProvider;
import net.velmenix.springboot.jwt.repository.DatabaseKeyStore;

import org.jdbi.v3.core.Jdbi;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Profile;

@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public Jdbi jdbi(DataSource dataSource) {
        Jdbi jdbi = Jdbi.create(dataSource);
        // Installs the plugin each provider returns, in the listed order, before the Jdbi is
        // handed to any other bean.
        Stream.of(new SqlObjectProvider(), new PostgresPluginProvider(), new GuavaProvider(),
                        new JodaTime2Provider(), new KotlinProvider(), new KotlinObjectProvider())
                .map(JdbiPluginProvider::getPlugin)
                .forEach(jdbi::installPlugin);
        return jdbi;
    }

    @Bean
    public DataFixture accountFixture(Jdbi jdbi) {
        return new AccountFixture(jdbi);
    }

    /**
     * Returned as a DataFixture even though the class is a LazyDataFixture, so its step value
     * decides when it runs.
     */
    @Bean
    public DataFixture lazyAccountFixture(Jdbi jdbi) {
        return new LazyAccountFixture(jdbi);
    }

    /**
     * Without the "database" profile, this class defines no DatabaseKeyStore bean and the
     * public_key table is never created.
     */
    @Bean
    @Profile("database")
    public DatabaseKeyStore databaseKeyStore(Jdbi jdbi) {
        return new JdbiKeyStore(jdbi);
    }
}
