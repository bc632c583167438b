/*
 * Provides a DataFixture whose shouldRun returns false, so a runner that checks it before calling
 * run never invokes run.
 */
package net.velmenix.springboot.datafixture.dummy;

import net.velmenix.springboot.datafixture.DataFixture;

/**
 * A fixture that never runs.
 */
public class DummyDataFixture implements DataFixture {
    @Override
    public boolean shouldRun() {
        return false;
    }

    @Override
    public void run() {

    }
}
