/*
 * Jdbi SQL object interface over the account table, which maps a unique name to a role. The
 * fixtures check for, create and fill the table, and the controller resolves roles, empty when
 * unmatched.
 */
package net.velmenix.springboot.example;

import java.util.Optional;

import org.jdbi.v3.sqlobject.statement.SqlQuery;
import org.jdbi.v3.sqlobject.statement.SqlUpdate;

public interface AccountDao {

    @SqlQuery("select to_regclass('account') is not null")
    boolean tableExists();

    @SqlUpdate("create table account (name text primary key, role text not null)")
    void createTable();

    @SqlUpdate("insert into account (name, role) values (:name, :role)")
    void insert(String name, String role);

    @SqlQuery("select role from account where name = :name")
    Optional<String> findRole(String name);
}
