package net.velmenix.springboot.jdbistarter.provider;

import org.jdbi.v3.core.spi.JdbiPlugin;
import org.jdbi.v3.jodatime2.JodaTimePlugin;

/**
 * JodaTime2Provider implements JodaTime plugin for JDBI
 * <p>
 * This is mainly about mapping joda's DateTime objects as parameters or results
 * to/from your SQL databases' datetime columns
 */
public class JodaTime2Provider implements JdbiPluginProvider {

    @Override
    public JdbiPlugin getPlugin() {
        // Built anew per call, so repeated calls never hand back a shared plugin instance.
        return new JodaTimePlugin();
    }
}
