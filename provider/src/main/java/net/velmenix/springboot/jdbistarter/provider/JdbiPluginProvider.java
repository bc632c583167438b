package net.velmenix.springboot.jdbistarter.provider;

import org.jdbi.v3.core.spi.JdbiPlugin;

/**
 * Interface that every provider implements
 */
public interface JdbiPluginProvider {
    /**
     * Each implementation shown returns a new, non-null plugin per call.
     */
    public JdbiPlugin getPlugin();
}
