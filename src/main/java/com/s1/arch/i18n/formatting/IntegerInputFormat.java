package com.s1.arch.i18n.formatting;

import com.s1.arch.ui.i18n.IntegerInputWidget;

import java.text.ParseException;
import java.util.Locale;

/**
 * Parses a typed integer or long in a locale; the work is IntegerInputWidget's.
 */
public class IntegerInputFormat extends IntegerInputWidget {

    private final Locale lcl;

    public IntegerInputFormat(String value, Locale lcl) {
        super(value);
        this.lcl = lcl;
    }

    public Integer getInteger() throws ParseException, FormatException {
        return getInteger(lcl);
    }

    public Long getLong() throws ParseException, FormatException {
        return getLong(lcl);
    }
}
