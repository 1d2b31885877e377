package com.s1.arch.i18n.currency;

/**
 * Two amounts of different currencies were compared.
 */
public class CurrencyMismatchException extends CurrencyException {

    public CurrencyMismatchException(CurrencyValue c1, CurrencyValue c2) {
        super("Currencies differ: " + c1 + " and " + c2);
    }
}
