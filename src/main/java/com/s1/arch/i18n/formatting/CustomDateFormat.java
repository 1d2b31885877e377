package com.s1.arch.i18n.formatting;

import com.s1.arch.i18n.util.I18nUtil;
import com.s1.arch.ui.i18n.DateOutputWidget;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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

    /** The hint of a date or time format: a sample moment (31 December 2005, 15:45) in it. */
    static String sample(DateFormat df) {
        Calendar cal = Calendar.getInstance(df.getTimeZone());
        cal.set(2005, Calendar.DECEMBER, 31, 15, 45, 0);
        return df.format(cal.getTime());
    }

    /**
     * The pattern of a date or time style as users read it: the default formats' entry
     * &lt;styleName&gt;.N ("MM/DD/YY"), else the JDK pattern of the format. STYLE_NOT_DEFINED is
     * the format type's default.
     */
    static String symbol(String styleName, int style, Locale lcl, String formatType, DateFormat df) {
        if (style == DateOutputWidget.STYLE_NOT_DEFINED) {
            style = (Integer) DefaultFormat.getDefaultFormat(formatType, lcl).getProperty(styleName);
        }
        String symbol = I18nUtil.getProperty(DefaultFormat.BUNDLE, styleName + "." + style, lcl);
        return symbol != null ? symbol : ((SimpleDateFormat) df).toPattern();
    }
}
