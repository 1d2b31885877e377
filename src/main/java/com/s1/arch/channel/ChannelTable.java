package com.s1.arch.channel;

import com.s1.arch.exception.S1Exception;
import com.s1.arch.utilities.ObjectId;

/**
 * Channel lookups for code that has no channel service at hand.
 */
public class ChannelTable {

    /** The object id of the channel of a name, or null when there is none. */
    public static ObjectId getOIDByChannelName(String name) throws S1Exception {
        ChannelValue channel = new ConcreteChannelService().findByName(name);
        return channel == null ? null : channel.getObjectId();
    }
}
