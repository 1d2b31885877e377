package com.s1.core.person;

import java.util.List;

import com.s1.arch.exception.S1Exception;
import com.s1.arch.persistence.connection.ConnectionFactory;
import com.s1.arch.security.principal.data.Principal;
import com.s1.arch.utilities.ObjectId;

/**
 * Finds persons in the registry database (table cor_person).
 */
public class PersonFactory {

    private static final PersonFactory INSTANCE = new PersonFactory();

    public static PersonFactory getInstance() {
        return INSTANCE;
    }

    /** The person who signs in as a principal, or null when there is none. */
    public Person findByPrincipal(Principal principal) throws S1Exception {
        List<String[]> rows = ConnectionFactory.select(
            "SELECT oid_locale FROM cor_person WHERE principal_oid = ?", principal.getObjectId().getId());
        if (rows.isEmpty()) {
            return null;
        }
        String locale = rows.get(0)[0];
        return new Person(locale == null ? null : new ObjectId(locale));
    }
}
