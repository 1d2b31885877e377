/*
 * Carries the given and the allowed number of decimals so callers can report them. For example,
 * 10.123 in a two-decimal currency gives given 3 and expected 2.
 */
package com.s1.arch.i18n.currency;

/**
 * An amount with more decimals than its currency has.
 */
public class InvalidMoneyScaleException extends CurrencyException {

    private final int givenScale;
    private final int expectedScale;

    public InvalidMoneyScaleException(int givenScale, int expectedScale) {
        super("Amount has " + givenScale + " decimals, the currency " + expectedScale);
        this.givenScale = givenScale;
        this.expectedScale = expectedScale;
    }

    public int getGivenScale() {
        return givenScale;
    }

    public int getExpectedScale() {
        return expectedScale;
    }
}
