/*
 * Step-1 fixture that inserts the account carol with role user, guarded so that runs after she
 * exists skip the insert.
 */
package net.velmenix.springboot.example;

import net.velmenix.springboot.datafixture.LazyDataFixture;

import org.jdbi.v3.core.Jdbi;

/**
 * Adds carol (user) at step 1, so she exists only under the multiphase runner.
 */
public class LazyAccountFixture implements LazyDataFixture {

    private final Jdbi jdbi;

    public LazyAccountFixture(Jdbi jdbi) {
        this.jdbi = jdbi;
    }

    @Override
    public int getStep() {
        return 1;
    }

    @Override
    public boolean shouldRun() {
        // True only while carol has no row, which keeps the insert from hitting the primary key
        // again.
        return jdbi.withExtension(AccountDao.class, dao -> dao.findRole("carol").isEmpty());
    }

    @Override
    public void run() {
        jdbi.useExtension(AccountDao.class, dao -> dao.insert("carol", "user"));
    }
}
