package com.s1.core.applicationregistry;

import java.io.Serializable;

import com.s1.arch.utilities.ObjectId;

/**
 * An application registered with the platform. It is an immutable value, so it is its own value
 * form.
 */
public class ApplicationRegistry implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ObjectId objectId;
    private final String name;

    public ApplicationRegistry(ObjectId objectId, String name) {
        this.objectId = objectId;
        this.name = name;
    }

    public ObjectId getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    /** The value form of the entry, for the thread context. */
    public ApplicationRegistry toValue() {
        return this;
    }
}
