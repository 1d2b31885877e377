package com.s1.arch.security.identity;

import java.io.Serializable;

import com.s1.arch.utilities.ObjectId;

/**
 * How a principal is known on a channel, in the form that travels with shared values.
 */
public class IdentityValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ObjectId objectId;
    private final String channelName;
    private final String principalName;

    public IdentityValue(ObjectId objectId, String channelName, String principalName) {
        this.objectId = objectId;
        this.channelName = channelName;
        this.principalName = principalName;
    }

    public ObjectId getObjectId() {
        return objectId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getPrincipalName() {
        return principalName;
    }
}
