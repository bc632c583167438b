/*
 * Logs the fixture count, then walks the DataFixtureList's stream on the calling thread and calls
 * run only on fixtures whose shouldRun returns true, with a completion line logged afterwards.
 */
package net.velmenix.springboot.datafixture.runner;

import net.velmenix.springboot.datafixture.DataFixture;
import net.velmenix.springboot.datafixture.DataFixtureList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This runs single-threaded with each of the initializers in order
 */
public class BasicDataFixtureRunner implements DataFixtureRunner {
    private static final Logger logger = LoggerFactory.getLogger(BasicDataFixtureRunner.class);

    private final DataFixtureList fixtures;

    public BasicDataFixtureRunner(DataFixtureList fixtures) {
        this.fixtures = fixtures;
    }

    @Override
    public void runAll() {
        logger.info("Starting data initialization with {} fixtures", fixtures.size());
        // An exception thrown by a fixture propagates out of forEach, skipping the remaining
        // fixtures and the completion log.
        fixtures.stream()
                .forEach(f -> {
                    if (f.shouldRun()) {
                        f.run();
                    }
                });
        logger.info("Data initialization complete");
    }
}
