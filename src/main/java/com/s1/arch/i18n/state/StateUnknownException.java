package com.s1.arch.i18n.state;

/**
 * A code that names no state of the table.
 */
public class StateUnknownException extends StateException {

    public StateUnknownException(String code) {
        super("Unknown state code: " + code);
    }
}
