package com.s1.arch.i18n.currency;

import java.io.Serializable;
import java.util.Currency;
import java.util.Locale;

/**
 * A currency of the JDK's ISO 4217 list. Two values are equal when their codes are.
 */
public class CurrencyValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Currency currency;

    CurrencyValue(Currency currency) {
        this.currency = currency;
    }

    public String getAlpha3Code() {
        return currency.getCurrencyCode();
    }

    public int getNumericCode() {
        return currency.getNumericCode();
    }

    /**
     * Number of decimals of an amount; 0 for currencies without minor unit, such as gold (XAU).
     */
    public int getScale() {
        return Math.max(currency.getDefaultFractionDigits(), 0);
    }

    /**
     * The currency's own symbol, non-ASCII and markup characters written as HTML character
     * references ("$", "&#8364;"); null when it has no symbol apart from its code.
     */
    public String getMarkupSymbol() {
        String symbol = currency.getSymbol(Locale.ROOT);
        if (symbol.equals(getAlpha3Code())) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : symbol.toCharArray()) {
            if (c > 127 || c == '<' || c == '>' || c == '&' || c == '"') {
                sb.append("&#").append((int) c).append(';');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public boolean equals(Object other) {
        return other instanceof CurrencyValue && getAlpha3Code().equals(((CurrencyValue) other).getAlpha3Code());
    }

    public int hashCode() {
        return getAlpha3Code().hashCode();
    }

    public String toString() {
        return getAlpha3Code();
    }
}
