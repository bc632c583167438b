package net.velmenix.springboot.datafixture;

/**
 * A unit of data set-up that a DataFixtureRunner runs once at start-up, when it should run.
 */
public interface DataFixture {
    /**
     * A fixture returning false is skipped, and run() is then never called.
     */
    boolean shouldRun();

    void run();
}
