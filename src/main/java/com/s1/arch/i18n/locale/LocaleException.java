package com.s1.arch.i18n.locale;

import com.s1.arch.exception.S1Exception;

/**
 * A locale that is not supported.
 */
public class LocaleException extends S1Exception {

    public LocaleException(String message) {
        super(message);
    }
}
