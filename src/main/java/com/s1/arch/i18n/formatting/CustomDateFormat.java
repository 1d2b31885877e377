package com.s1.arch.i18n.formatting;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The locale's date and time formats, and a parse that takes the whole text or fails.
 */
public class CustomDateFormat {

    public static DateFormat getDateInstance(int style, Locale lcl) {
        return DateFormat.getDateInstance(style, lcl);
    }

    public static DateFormat getTimeInstance(int style, Locale lcl) {
        return DateFormat.getTimeInstance(style, lcl);
    }

    /**
     * The locale's date and time joined by a space, as the date-time hints show them and as a
     * DateTimeField joins its two inputs (the JDK's own glue is ", " in some locales).
     */
    public static DateFormat getDateTimeInstance(int dateStyle, int timeStyle, Locale lcl) {
        DateFormat date = DateFormat.getDateInstance(dateStyle, lcl);
        DateFormat time = DateFormat.getTimeInstance(timeStyle, lcl);
        if (date instanceof SimpleDateFormat && time instanceof SimpleDateFormat) {
            return new SimpleDateFormat(((SimpleDateFormat) date).toPattern() + " "
                + ((SimpleDateFormat) time).toPattern(), lcl);
        }
        return DateFormat.getDateTimeInstance(dateStyle, timeStyle, lcl);
    }

    /**
     * Parses the trimmed text; text left over after the date is an error.
     */
    public static Date parse(DateFormat df, String text) throws ParseException {
        String s = text.trim();
        ParsePosition pos = new ParsePosition(0);
        Date d = df.parse(s, pos);
        if (d == null || pos.getIndex() < s.length()) {
            throw new ParseException("Unparseable date: \"" + text + "\"",
                pos.getErrorIndex() >= 0 ? pos.getErrorIndex() : pos.getIndex());
        }
        return d;
    }
}
