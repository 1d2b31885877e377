package com.s1.arch.security.principal.data;

import java.util.List;

import com.s1.arch.exception.S1Exception;
import com.s1.arch.persistence.connection.ConnectionFactory;
import com.s1.arch.utilities.ObjectId;

/**
 * Finds principals in the registry database (table arc_principal).
 */
public class PrincipalFactory {

    private static final PrincipalFactory INSTANCE = new PrincipalFactory();

    public static PrincipalFactory getInstance() {
        return INSTANCE;
    }

    /** The principal of a logon name, or null when there is none. */
    public Principal findByName(String logonName) throws S1Exception {
        List<String[]> rows =
            ConnectionFactory.select("SELECT oid FROM arc_principal WHERE logon_name = ?", logonName);
        return rows.isEmpty() ? null : new Principal(new ObjectId(rows.get(0)[0]));
    }
}
