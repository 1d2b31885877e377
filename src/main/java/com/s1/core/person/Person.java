package com.s1.core.person;

import com.s1.arch.utilities.ObjectId;

/**
 * A person of the registry, with the locale they chose.
 */
public class Person {

    private final ObjectId oidLocale;

    public Person(ObjectId oidLocale) {
        this.oidLocale = oidLocale;
    }

    /** The object id of the person's CSLocale, or null when they chose none. */
    public ObjectId getOid_locale() {
        return oidLocale;
    }
}
