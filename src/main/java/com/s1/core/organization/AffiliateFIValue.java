package com.s1.core.organization;

import java.io.Serializable;

import com.s1.arch.utilities.ObjectId;

/**
 * An affiliate financial institution.
 */
public class AffiliateFIValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ObjectId objectId;

    public AffiliateFIValue(ObjectId objectId) {
        this.objectId = objectId;
    }

    public ObjectId getObjectId() {
        return objectId;
    }
}
