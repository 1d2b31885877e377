package com.s1.arch.channel;

import java.rmi.RemoteException;

import com.s1.arch.exception.S1Exception;

/**
 * Finds the channels through which users reach the platform (factory name ChannelService).
 */
public interface ChannelService {

    /** The channel of a name, or null when there is none. */
    ChannelValue findByName(String name) throws S1Exception, RemoteException;
}
