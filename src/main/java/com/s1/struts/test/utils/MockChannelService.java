/*
 * Channel service for tests that resolves exactly one name, "MockChannelName", to a channel value
 * with a fixed object id; any other name yields null.
 */
package com.s1.struts.test.utils;

import com.s1.arch.channel.ChannelValue;
import com.s1.arch.channel.ConcreteChannelService;
import com.s1.arch.channel.ConcreteChannelValue;
import com.s1.arch.exception.S1Exception;
import com.s1.arch.utilities.ObjectId;

public class MockChannelService extends ConcreteChannelService 
{
    public ChannelValue findByName(String name) throws S1Exception  
    { 
        // A null name throws NullPointerException here, since equals is called on the argument.
        if (name.equals("MockChannelName"))
        {
            return new MockConcreteChannelValue();
        }
        else
        {
            return null;
        }
    }
    
    static class MockConcreteChannelValue extends ConcreteChannelValue
    {
        /**
         * Returns a new ObjectId on each call, always built from the same string.
         */
        public ObjectId getObjectId()
        {
            return new ObjectId("12345678");
        }
    }
}
