/*
 * Wraps one channel's object id, as the channel service builds it from a table row.
 */
package com.s1.arch.channel;

import com.s1.arch.utilities.ObjectId;

/**
 * A channel value holding its object id.
 */
public class ConcreteChannelValue implements ChannelValue {

    private ObjectId objectId;

    /**
     * Leaves the id null, so getObjectId returns null.
     */
    public ConcreteChannelValue() {
    }

    public ConcreteChannelValue(ObjectId objectId) {
        this.objectId = objectId;
    }

    public ObjectId getObjectId() {
        return objectId;
    }
}
