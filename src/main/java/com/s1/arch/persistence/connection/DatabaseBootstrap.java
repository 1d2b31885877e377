/*
 * Opens a connection of its own, runs the schema script and then the seed script through one
 * statement, and closes the connection whether the scripts succeed or fail.
 */
package com.s1.arch.persistence.connection;

import java.sql.Connection;
import java.sql.Statement;

import com.s1.arch.common.S1BootstrapException;
import com.s1.arch.common.bootstrap.BootstrapFragment;

import org.grnds.facility.factory.GrndsFactory;

/**
 * Creates the platform's registry database from the schema and seed scripts on the class path
 * (db/schema.sql, db/seed.sql).
 */
public class DatabaseBootstrap implements BootstrapFragment {

    public void bootstrapFragment() throws S1BootstrapException {
        try {
            // A fresh factory connection rather than ConnectionFactory.getConnection, so no
            // connection stays bound to the bootstrapping thread.
            Connection conn = (Connection) GrndsFactory.produce(ConnectionFactory.DIRECT_CONNECTION);
            try {
                Statement statement = conn.createStatement();
                // RUNSCRIPT FROM is H2 SQL, and the classpath: prefix reads the script from the
                // class path.
                statement.execute("RUNSCRIPT FROM 'classpath:/db/schema.sql'");
                statement.execute("RUNSCRIPT FROM 'classpath:/db/seed.sql'");
                statement.close();
            } finally {
                conn.close();
            }
        } catch (Exception e) {
            // A failure to open the connection and a failing script both end here.
            throw new S1BootstrapException("Error creating the database.", e);
        }
    }
}
