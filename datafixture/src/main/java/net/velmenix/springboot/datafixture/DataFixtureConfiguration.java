/*
 * Wires data fixtures into start-up. Every DataFixture bean is gathered into a DataFixtureList,
 * and one runner is picked by the property 6point6.datafixture.runner. An ApplicationRunner then
 * calls runAll on that runner once the application has started. Each runner bean backs off when
 * another DataFixtureRunner bean already exists, so an application can supply its own runner
 * instead.
 */
package net.velmenix.springboot.datafixture;

import java.util.List;

import net.velmenix.springboot.datafixture.dummy.DummyDataFixture;
import net.velmenix.springboot.datafixture.runner.BasicDataFixtureRunner;
import net.velmenix.springboot.datafixture.runner.DataFixtureRunner;
import net.velmenix.springboot.datafixture.runner.MultiPhaseFixtureRunner;
import net.velmenix.springboot.datafixture.runner.NullDataFixtureRunner;

import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DataFixtureConfiguration {

    @Bean
    public DummyDataFixture dummyDataFixture() {
        return new DummyDataFixture();
    }

    @Bean
    @ConditionalOnMissingBean(DataFixtureList.class)
    public DataFixtureList dataFixtureList(List<DataFixture> fixtures) {
        return new DataFixtureList(fixtures);
    }

    /**
     * This is the default runner: it applies when the property is "basic" and also when the
     * property is absent.
     */
    @Bean
    @ConditionalOnMissingBean(DataFixtureRunner.class)
    @ConditionalOnProperty(value = "6point6.datafixture.runner", havingValue = "basic", matchIfMissing = true)
    public DataFixtureRunner basicDataFixtureRunner(DataFixtureList fixtures) {
        return new BasicDataFixtureRunner(fixtures);
    }

    @Bean
    @ConditionalOnMissingBean(DataFixtureRunner.class)
    @ConditionalOnProperty(value = "6point6.datafixture.runner", havingValue = "multiphase", matchIfMissing = false)
    public DataFixtureRunner multiPhaseFixtureRunner(DataFixtureList fixtures) {
        return new MultiPhaseFixtureRunner(fixtures);
    }

    @Bean
    @ConditionalOnMissingBean(DataFixtureRunner.class)
    @ConditionalOnProperty(value = "6point6.datafixture.runner", havingValue = "none", matchIfMissing = false)
    public DataFixtureRunner nullDataFixtureRunner() {
        return new NullDataFixtureRunner();
    }

    @Bean
    public ApplicationRunner dataFixtureApplicationRunner(DataFixtureRunner runner) {
        // Spring Boot calls ApplicationRunner beans once the context is fully refreshed, so the
        // fixtures see a fully wired context.
        return args -> runner.runAll();
    }
}
