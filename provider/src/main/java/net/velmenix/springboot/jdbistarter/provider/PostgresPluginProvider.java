package net.velmenix.springboot.jdbistarter.provider;

import org.jdbi.v3.core.spi.JdbiPlugin;
import org.jdbi.v3.postgres.PostgresPlugin;

/**
 *
 * Jdbi's Postgres plugin has some handy additions for postgres database
 *
 * By enabling this provider, you will have access to these extensions.
 *
 */
public class PostgresPluginProvider implements JdbiPluginProvider {

    @Override
    public JdbiPlugin getPlugin() {
        // A new PostgresPlugin per call; this provider keeps no state of its own.
        return new PostgresPlugin();
    }
}
