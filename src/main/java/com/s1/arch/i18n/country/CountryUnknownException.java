package com.s1.arch.i18n.country;

import com.s1.arch.exception.S1Exception;

/**
 * A code that names no country of the table.
 */
public class CountryUnknownException extends S1Exception {

    public CountryUnknownException(String code) {
        super("Unknown country code: " + code);
    }
}
