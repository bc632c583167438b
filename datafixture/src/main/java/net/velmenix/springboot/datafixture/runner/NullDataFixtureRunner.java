package net.velmenix.springboot.datafixture.runner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This runner runs no fixtures; it only logs that data initialization is disabled.
 */
public class NullDataFixtureRunner implements DataFixtureRunner {
    private static final Logger logger = LoggerFactory.getLogger(NullDataFixtureRunner.class);

    @Override
    public void runAll() {
        // No fixture list is held, so no fixture's shouldRun() or run() is ever called.
        logger.info("Data initialization disabled");
    }
}
