/*
 * Installs the plugins from six providers on one Jdbi connected to a local PostgreSQL server. It
 * then stores a Joda DateTime and a java.time Duration through a SQL object and reads them back,
 * including a missing row returned as an absent Guava Optional.
 */
package net.velmenix.springboot.jdbistarter.provider;

import com.google.common.base.Optional;

import java.time.Duration;
import java.util.stream.Stream;

import org.jdbi.v3.core.Jdbi;
import org.jdbi.v3.sqlobject.statement.SqlQuery;
import org.jdbi.v3.sqlobject.statement.SqlUpdate;
import org.joda.time.DateTime;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JdbiPluginProviderTest {

    /**
     * The :name, :at and :took placeholders bind by Java parameter name.
     */
    public interface Events {
        @SqlUpdate("insert into event (name, at, took) values (:name, :at, :took)")
        void insert(String name, DateTime at, Duration took);

        @SqlQuery("select at from event where name = :name")
        Optional<DateTime> findAt(String name);

        @SqlQuery("select took from event where name = :name")
        Duration findTook(String name);
    }

    @Test
    void everyProviderPluginWorksOnPostgres() {
        Jdbi jdbi = Jdbi.create("jdbc:postgresql://localhost:5432/postgres", "postgres", "postgres");
        Stream.of(new SqlObjectProvider(), new PostgresPluginProvider(), new GuavaProvider(),
                        new JodaTime2Provider(), new KotlinProvider(), new KotlinObjectProvider())
                .map(JdbiPluginProvider::getPlugin)
                .forEach(jdbi::installPlugin);
        // The 123 milliseconds make the round trip also check sub-second precision.
        DateTime at = new DateTime(2020, 2, 29, 13, 45, 30, 123);
        Duration took = Duration.ofHours(1).plusMinutes(30);

        jdbi.useHandle(handle -> {
            // A temporary table exists only for this handle's connection, so nothing is left
            // behind after useHandle returns.
            handle.execute("create temporary table event (name text, at timestamptz, took interval)");
            Events events = handle.attach(Events.class);
            events.insert("launch", at, took);

            // isEqual compares instants only, so a DateTime read back in another zone still
            // matches.
            assertTrue(at.isEqual(events.findAt("launch").get()));
            assertFalse(events.findAt("missing").isPresent());
            // The 1 hour 30 minutes stored in the interval column must come back as an equal
            // Duration.
            assertEquals(took, events.findTook("launch"));
        });
    }
}
