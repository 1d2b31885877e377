package com.s1.arch.i18n.formatting;

import com.s1.arch.ui.i18n.TimeInputWidget;
import com.s1.arch.utilities.S1Time;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 * Parses a typed time in a locale; the work is TimeInputWidget's.
 */
public class TimeInputFormat extends TimeInputWidget {

    private final Locale lcl;

    public TimeInputFormat(String value, Locale lcl) {
        super(value);
        this.lcl = lcl;
    }

    public S1Time getTime() throws ParseException, FormatException {
        return getTime(lcl);
    }

    /**
     * The time of day of a date, as timeInput.
     */
    public static String format(Date time, Locale lcl, int timeStyle) throws FormatException {
        return TimeOutputFormat.format(time, lcl, timeStyle, "timeInput");
    }
}
