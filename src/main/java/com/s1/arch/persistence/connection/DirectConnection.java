package com.s1.arch.persistence.connection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.Callable;

import org.grnds.facility.config.GrndsConfiguration;
import org.grnds.facility.config.GrndsConfigurationEnvironment;

/**
 * Factory entry EP_DB_Direct: a new connection to the database that the configuration
 * environment "database" names (keys driver and url). The caller closes it.
 */
public class DirectConnection implements Callable<Connection> {

    public Connection call() throws Exception {
        GrndsConfigurationEnvironment env = GrndsConfiguration.getInstance().getEnvironment("database");
        Class.forName(env.getProperty("driver"));
        return DriverManager.getConnection(env.getProperty("url"));
    }
}
