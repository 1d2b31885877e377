package com.s1.arch.security.principal.data;

import com.s1.arch.utilities.ObjectId;

/**
 * A principal of the registry: a logon name a person signs in with.
 */
public class Principal {

    private final ObjectId objectId;

    public Principal(ObjectId objectId) {
        this.objectId = objectId;
    }

    public ObjectId getObjectId() {
        return objectId;
    }
}
