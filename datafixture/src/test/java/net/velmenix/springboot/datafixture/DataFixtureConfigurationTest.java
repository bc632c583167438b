/*
 * Starts a non-web Spring Boot application once for each runner setting. Each fixture's run
 * appends its name to a shared static list. The test then compares the joined names with the
 * expected order, which shows which fixtures ran, which were skipped and in what sequence.
 */
package net.velmenix.springboot.datafixture;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;

import static org.assertj.core.api.Assertions.assertThat;

class DataFixtureConfigurationTest {

    /**
     * Static so that fixtures built by Spring and the test method see the same list. Cleared at
     * the start of each case because all cases share it.
     */
    private static final List<String> ran = new ArrayList<>();

    /**
     * Expected results: basic runs only the plain fixtures whose shouldRun is true, so "skipped"
     * never appears. multiphase is expected to run those, then the lazy ones by ascending step.
     * none runs nothing, giving an empty string.
     */
    @ParameterizedTest
    @CsvSource({
            "basic, 'first,second'",
            "multiphase, 'first,second,lazy1,lazy2'",
            "none, ''"
    })
    void runsTheFixturesOfTheChosenRunnerOnceAtStart(String runner, String expected) {
        ran.clear();
        // run() returns only after the ApplicationRunners have been called, so closing the context
        // straight away still leaves the fixtures run.
        new SpringApplicationBuilder(App.class)
                .web(WebApplicationType.NONE)
                .properties("6point6.datafixture.runner=" + runner)
                .run()
                .close();
        assertThat(String.join(",", ran)).isEqualTo(expected);
    }

    @Configuration
    @EnableAutoConfiguration
    static class App {
        @Bean
        @Order(1)
        DataFixture first() {
            return new Recording("first", true);
        }

        @Bean
        @Order(2)
        DataFixture skipped() {
            return new Recording("skipped", false);
        }

        @Bean
        @Order(3)
        DataFixture lazy2() {
            return new RecordingLazy("lazy2", 2);
        }

        @Bean
        @Order(4)
        DataFixture lazy1() {
            return new RecordingLazy("lazy1", 1);
        }

        @Bean
        @Order(5)
        DataFixture second() {
            return new Recording("second", true);
        }
    }

    static class Recording implements DataFixture {
        private final String name;
        private final boolean shouldRun;

        Recording(String name, boolean shouldRun) {
            this.name = name;
            this.shouldRun = shouldRun;
        }

        @Override
        public boolean shouldRun() {
            return shouldRun;
        }

        @Override
        public void run() {
            ran.add(name);
        }
    }

    /**
     * Always reports shouldRun as true; only the name and step differ between instances.
     */
    static class RecordingLazy extends Recording implements LazyDataFixture {
        private final int step;

        RecordingLazy(String name, int step) {
            super(name, true);
            this.step = step;
        }

        @Override
        public int getStep() {
            return step;
        }
    }
}
