/*
 * Supplies Jdbi's Kotlin SqlObject plugin through JdbiPluginProvider, building a new plugin
 * instance on every getPlugin call.
 */
package net.velmenix.springboot.jdbistarter.provider;

import org.jdbi.v3.core.spi.JdbiPlugin;
import org.jdbi.v3.sqlobject.kotlin.KotlinSqlObjectPlugin;

public class KotlinObjectProvider implements JdbiPluginProvider {
    @Override
    public JdbiPlugin getPlugin() {
        return new KotlinSqlObjectPlugin();
    }
}
