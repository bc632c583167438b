/*
 * Declares runAll, the single call that starts data initialization.
 */
package net.velmenix.springboot.datafixture.runner;

public interface DataFixtureRunner {
    void runAll();
}
