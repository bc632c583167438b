/*
 * Wraps SqlObjectPlugin behind JdbiPluginProvider so callers obtain it like any other provider's
 * plugin.
 */
package net.velmenix.springboot.jdbistarter.provider;

import org.jdbi.v3.core.spi.JdbiPlugin;
import org.jdbi.v3.sqlobject.SqlObjectPlugin;

/**
 *
 * SqlObjectProvider provides the Jdbi's SqlObject Plugin
 */
public class SqlObjectProvider implements JdbiPluginProvider {
    @Override
    public JdbiPlugin getPlugin() {
        // Each call constructs a separate instance; nothing is cached.
        return new SqlObjectPlugin();
    }
}
