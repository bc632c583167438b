/*
 * Splits the fixtures once, at construction, into plain ones and LazyDataFixture ones, keeping the
 * given order within each list. size and stream cover only the plain fixtures; lazy ones are
 * reached only through lazySteam by step.
 */
package net.velmenix.springboot.datafixture;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The fixtures in their order, split into the non-lazy ones and the lazy ones.
 */
public class DataFixtureList {

    private final List<DataFixture> fixtures;
    private final List<LazyDataFixture> lazyFixtures;

    public DataFixtureList(List<DataFixture> fixtures) {
        this.fixtures = fixtures.stream()
                .filter(f -> !(f instanceof LazyDataFixture))
                .collect(Collectors.toList());
        this.lazyFixtures = fixtures.stream()
                .filter(LazyDataFixture.class::isInstance)
                .map(LazyDataFixture.class::cast)
                .collect(Collectors.toList());
    }

    public Stream<DataFixture> stream() {
        return fixtures.stream();
    }

    public int size() {
        return fixtures.size();
    }

    public int lazyInitializerSize() {
        return lazyFixtures.size();
    }

    /**
     * Yields the lazy fixtures whose step equals the argument, in list order, or an empty stream
     * if none match. Example: lazy fixtures with steps 2 and 1, in that order, so lazySteam(1)
     * yields only the second.
     */
    public Stream<DataFixture> lazySteam(int step) {
        return lazyFixtures.stream()
                .filter(f -> f.getStep() == step)
                .map(DataFixture.class::cast);
    }
}
