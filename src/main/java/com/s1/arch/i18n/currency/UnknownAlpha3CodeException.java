package com.s1.arch.i18n.currency;

/**
 * An alpha-3 code that names no currency of the table.
 */
public class UnknownAlpha3CodeException extends CurrencyException {

    public UnknownAlpha3CodeException(String alpha3Code) {
        super("Unknown currency code: " + alpha3Code);
    }
}
