package com.s1.arch.i18n.state;

import com.s1.arch.exception.S1Exception;

/**
 * Base of the state lookup failures.
 */
public class StateException extends S1Exception {

    public StateException(String message) {
        super(message);
    }
}
