package com.s1.arch.channel;

/**
 * The types of channel, each with its code.
 */
public class ChannelType {

    public static final Integer BROWSER = Integer.valueOf(1);
    public static final Integer SOAP = Integer.valueOf(2);

    /** The code of a type name ("BROWSER", "SOAP"; case ignored), or null for another name. */
    public static Integer lookUpType(String name) {
        if ("BROWSER".equalsIgnoreCase(name)) {
            return BROWSER;
        }
        if ("SOAP".equalsIgnoreCase(name)) {
            return SOAP;
        }
        return null;
    }
}
