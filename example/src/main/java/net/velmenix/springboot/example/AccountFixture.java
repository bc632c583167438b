package net.velmenix.springboot.example;

import net.velmenix.springboot.datafixture.DataFixture;

import org.jdbi.v3.core.Jdbi;

/**
 * Creates the account table with alice (user) and bob (admin), when the table is not there yet.
 */
public class AccountFixture implements DataFixture {

    private final Jdbi jdbi;

    public AccountFixture(Jdbi jdbi) {
        this.jdbi = jdbi;
    }

    @Override
    public boolean shouldRun() {
        return !jdbi.withExtension(AccountDao.class, AccountDao::tableExists);
    }

    @Override
    public void run() {
        jdbi.useExtension(AccountDao.class, dao -> {
            dao.createTable();
            dao.insert("alice", "user");
            dao.insert("bob", "admin");
        });
    }
}
