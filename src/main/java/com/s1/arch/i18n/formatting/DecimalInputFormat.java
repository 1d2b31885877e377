package com.s1.arch.i18n.formatting;

import com.s1.arch.ui.i18n.DecimalInputWidget;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Locale;

/**
 * Parses a typed decimal in a locale; the work is DecimalInputWidget's.
 */
public class DecimalInputFormat extends DecimalInputWidget {

    private final Locale lcl;

    public DecimalInputFormat(String value, Locale lcl) {
        super(value);
        this.lcl = lcl;
    }

    public BigDecimal getDecimal() throws ParseException, FormatException {
        return getDecimal(lcl);
    }
}
