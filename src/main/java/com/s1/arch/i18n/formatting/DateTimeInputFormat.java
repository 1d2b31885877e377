package com.s1.arch.i18n.formatting;

import com.s1.arch.ui.i18n.DateTimeInputWidget;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 * Parses a typed date-time in a locale; the work is DateTimeInputWidget's.
 */
public class DateTimeInputFormat extends DateTimeInputWidget {

    private final Locale lcl;

    public DateTimeInputFormat(String value, Locale lcl) {
        super(value);
        this.lcl = lcl;
    }

    public Date getDateTime() throws ParseException, FormatException {
        return getDateTime(lcl);
    }
}
