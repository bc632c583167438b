package net.velmenix.springboot.datafixture;

/**
 * A fixture that MultiPhaseFixtureRunner runs after the non-lazy ones, at its step (1 to 99).
 */
public interface LazyDataFixture extends DataFixture {
    /**
     * Matched exactly by DataFixtureList.lazySteam; fixtures with equal steps keep their list
     * order.
     */
    int getStep();
}
