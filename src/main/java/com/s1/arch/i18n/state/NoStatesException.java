package com.s1.arch.i18n.state;

/**
 * A country that has no states.
 */
public class NoStatesException extends StateException {

    public NoStatesException(String country) {
        super("No states for " + country);
    }
}
