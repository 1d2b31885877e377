package com.s1.core.applicationregistry;

import com.s1.arch.exception.S1Exception;
import com.s1.arch.persistence.connection.ConnectionFactory;
import com.s1.arch.utilities.ObjectId;

/**
 * Finds registered applications in the registry database (table arc_application).
 */
public class ApplicationRegistryFactory {

    private static final ApplicationRegistryFactory INSTANCE = new ApplicationRegistryFactory();

    public static ApplicationRegistryFactory getInstance() {
        return INSTANCE;
    }

    /** The applications registered under a name: one, or none. */
    public ApplicationRegistryList findByName(String name) throws S1Exception {
        ApplicationRegistryList list = new ApplicationRegistryList();
        for (String[] row : ConnectionFactory.select("SELECT oid, name FROM arc_application WHERE name = ?", name)) {
            list.add(new ApplicationRegistry(new ObjectId(row[0]), row[1]));
        }
        return list;
    }
}
