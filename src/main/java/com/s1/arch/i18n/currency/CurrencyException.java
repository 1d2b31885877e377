package com.s1.arch.i18n.currency;

import com.s1.arch.exception.S1Exception;

/**
 * Base of the currency and money failures.
 */
public class CurrencyException extends S1Exception {

    public CurrencyException(String message) {
        super(message);
    }
}
