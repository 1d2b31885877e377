package com.s1.arch.security.identity;

import java.io.Serializable;

import com.s1.arch.utilities.ObjectId;

/**
 * How a principal is known on a channel, in the form that travels with shared values.
 */
public class IdentityValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ObjectId objectId;

    public IdentityValue(ObjectId objectId) {
        this.objectId = objectId;
    }

    public ObjectId getObjectId() {
        return objectId;
    }
}
