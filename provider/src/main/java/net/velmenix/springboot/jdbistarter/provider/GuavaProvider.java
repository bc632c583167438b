package net.velmenix.springboot.jdbistarter.provider;

import org.jdbi.v3.core.spi.JdbiPlugin;
import org.jdbi.v3.guava.GuavaPlugin;

/**
 * GuavaProvider provides Jdbi's plugin for Guava
 *
 * Jdbi guava brings nice extensions for Google's Guava library such as Optional etc.
 */
public class GuavaProvider implements JdbiPluginProvider {
    @Override
    public JdbiPlugin getPlugin() {
        // A fresh GuavaPlugin is built on every call; no instance is cached here.
        return new GuavaPlugin();
    }
}
