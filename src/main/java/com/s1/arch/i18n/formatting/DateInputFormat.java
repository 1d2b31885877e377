package com.s1.arch.i18n.formatting;

import com.s1.arch.ui.i18n.DateInputWidget;
import com.s1.arch.utilities.S1Date;

import java.text.ParseException;
import java.util.Locale;

/**
 * Parses a typed date in a locale; the work is DateInputWidget's.
 */
public class DateInputFormat extends DateInputWidget {

    private final Locale lcl;

    public DateInputFormat(String value, Locale lcl) {
        super(value);
        this.lcl = lcl;
    }

    public S1Date getDate() throws ParseException, FormatException {
        return getDate(lcl);
    }
}
