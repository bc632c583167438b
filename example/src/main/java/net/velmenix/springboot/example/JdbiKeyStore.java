/*
 * Stores RSA public keys as rows of certificate id, exponent and modulus in a public_key table,
 * which the constructor creates if missing. findById maps a matching row back to a
 * PublicKeyEntity, or returns null when none matches; save inserts a new row.
 */
package net.velmenix.springboot.example;

import java.math.BigDecimal;

import net.velmenix.springboot.jwt.repository.DatabaseKeyStore;
import net.velmenix.springboot.jwt.repository.PublicKeyEntity;

import org.jdbi.v3.core.Jdbi;

/**
 * Keeps the public keys of the dynamic RSA keys in PostgreSQL.
 */
public class JdbiKeyStore implements DatabaseKeyStore {

    private final Jdbi jdbi;

    public JdbiKeyStore(Jdbi jdbi) {
        this.jdbi = jdbi;
        // Runs at construction, so the table exists before any lookup or save; "if not exists"
        // lets later starts proceed against the existing table.
        jdbi.useHandle(handle -> handle.execute("create table if not exists public_key "
                + "(certificate_id text primary key, exponent numeric not null, modulus numeric not null)"));
    }

    @Override
    public PublicKeyEntity findById(String id) {
        return jdbi.withHandle(handle -> handle.createQuery("select * from public_key where certificate_id = :id")
                .bind("id", id)
                .map((rs, ctx) -> new PublicKeyEntity(rs.getString("certificate_id"),
                        rs.getBigDecimal("exponent").toBigIntegerExact(), rs.getBigDecimal("modulus").toBigIntegerExact()))
                .findOne()
                .orElse(null));
    }

    @Override
    public void save(PublicKeyEntity publicKeyEntity) {
        // Plain insert: saving an id that is already present violates the primary key, and the
        // call throws.
        jdbi.useHandle(handle -> handle.createUpdate("insert into public_key (certificate_id, exponent, modulus) "
                        + "values (:id, :exponent, :modulus)")
                .bind("id", publicKeyEntity.getCertificateId())
                .bind("exponent", new BigDecimal(publicKeyEntity.getExponent()))
                .bind("modulus", new BigDecimal(publicKeyEntity.getModulus()))
                .execute());
    }
}
