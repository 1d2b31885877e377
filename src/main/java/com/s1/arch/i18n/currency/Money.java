/*
 * Pairs a currency with a BigDecimal amount in final fields. Comparison requires equal currencies,
 * and the constructor that takes a code turns an unknown code into an unchecked exception.
 */
package com.s1.arch.i18n.currency;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * An amount of a currency.
 */
public class Money implements Serializable {

    private static final long serialVersionUID = 1L;

    private final CurrencyValue currency;
    private final BigDecimal value;

    public Money(CurrencyValue currency, BigDecimal value) {
        this.currency = currency;
        this.value = value;
    }

    /**
     * @throws IllegalArgumentException when the code names no currency
     */
    public Money(String alpha3Code, BigDecimal value) {
        // Nothing can run before a this() call, so a static helper does the lookup inline and
        // converts the checked exception.
        this(lookup(alpha3Code), value);
    }

    private static CurrencyValue lookup(String alpha3Code) {
        try {
            return CurrencyTable.getInstance().getByAlpha3Code(alpha3Code);
        } catch (UnknownAlpha3CodeException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public CurrencyValue getCurrency() {
        return currency;
    }

    public BigDecimal getValue() {
        return value;
    }

    /**
     * Compares the amounts of two sums of the same currency.
     */
    public int compareTo(Money other) throws CurrencyMismatchException {
        if (!currency.equals(other.currency)) {
            throw new CurrencyMismatchException(currency, other.currency);
        }
        // BigDecimal.compareTo ignores scale, so 1.5 and 1.50 of the same currency compare as 0.
        return value.compareTo(other.value);
    }

    public String toString() {
        return value + " " + currency;
    }
}
