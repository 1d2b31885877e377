package com.s1.arch.channel;

import com.s1.arch.utilities.ObjectId;

/**
 * A channel, as the channel service hands it out.
 */
public interface ChannelValue {

    ObjectId getObjectId();
}
