package com.s1.arch.i18n.currency;

import java.util.Arrays;

/**
 * A known currency that is not among the currencies offered.
 */
public class CurrencyNotSupportedException extends CurrencyException {

    public CurrencyNotSupportedException(String alpha3Code, CurrencyValue[] offered) {
        super("Currency " + alpha3Code + " is not one of " + Arrays.toString(offered));
    }
}
