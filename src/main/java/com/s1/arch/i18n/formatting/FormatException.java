package com.s1.arch.i18n.formatting;

import com.s1.arch.exception.S1Exception;

/**
 * A value that cannot be formatted.
 */
public class FormatException extends S1Exception {

    public FormatException(String message) {
        super(message);
    }
}
