package net.velmenix.springboot.datafixture.runner;

import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.velmenix.springboot.datafixture.DataFixture;
import net.velmenix.springboot.datafixture.DataFixtureList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * With this runner, first the non-lazy initializers are run synchronously, preserving
 * their order. After this the lazy initializers are run synchronously, step by step
 * for steps 1 to 99.
 */
public class MultiPhaseFixtureRunner implements DataFixtureRunner {
    private static final Logger logger = LoggerFactory.getLogger(MultiPhaseFixtureRunner.class);

    private final DataFixtureList fixtures;

    public MultiPhaseFixtureRunner(DataFixtureList fixtures) {
        this.fixtures = fixtures;
    }

    /**
     * This runs the non-lazy entities first then the lazy ones in a synchronous, stepwise fashion.
     */
    @Override
    public void runAll() {
        logger.info("Starting data initialization with {} fixtures and {} lazy fixtures",
                fixtures.size(), fixtures.lazyInitializerSize());
        // Every fixture from stream() finishes before any lazy step begins.
        actionFixtures(fixtures.stream());
        // The range end is exclusive, so steps 1 to 99 run in ascending order. Step 100 is never
        // visited.
        IntStream.range(1, 100)
                .forEach(n -> actionFixtures(fixtures.lazySteam(n)));
        logger.info("Data initialization complete");
    }

    /**
     * Each fixture is asked shouldRun() first. A throw from run() stops this stream and every
     * later step.
     */
    private void actionFixtures(Stream<DataFixture> entities) {
        entities
                .forEach(f -> {
                    if (f.shouldRun()) {
                        f.run();
                    }
                });
    }
}
