package net.velmenix.springboot.jdbistarter.provider;

import org.jdbi.v3.core.kotlin.KotlinPlugin;
import org.jdbi.v3.core.spi.JdbiPlugin;

/**
 *
 * KotlinProvider implements JDBI extensions for Kotlin.
 *
 * These extensions make it easy to interact with data
 * passing in data classes of Kotlin objects etc
 */
public class KotlinProvider implements JdbiPluginProvider {
    @Override
    public JdbiPlugin getPlugin() {
        // Returns a new KotlinPlugin each call; nothing here caches or reuses the instance.
        return new KotlinPlugin();
    }
}
