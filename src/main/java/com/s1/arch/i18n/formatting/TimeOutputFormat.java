package com.s1.arch.i18n.formatting;

import com.s1.arch.ui.i18n.TimeOutputWidget;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time for display; the work is TimeOutputWidget's.
 */
public class TimeOutputFormat extends TimeOutputWidget {

    /**
     * The time of day of a date; null for null.
     */
    public static String format(Date time, Locale lcl, int timeStyle, String formatType) throws FormatException {
        return time == null ? null : getFormatter(lcl, timeStyle, formatType).format(time);
    }

    /**
     * A sample time (15:45) in the style, e.g. "3:45 PM".
     */
    public static String getSampleFormat(Locale lcl, int timeStyle, String formatType) throws FormatException {
        return CustomDateFormat.sample(getFormatter(lcl, timeStyle, formatType));
    }

    /**
     * The style's pattern as users read it: the bundle's timeStyle.N, else the JDK pattern.
     */
    public static String getSymbolFormat(Locale lcl, int timeStyle, String formatType) throws FormatException {
        return CustomDateFormat.symbol("timeStyle", timeStyle, lcl, formatType,
            getFormatter(lcl, timeStyle, formatType));
    }
}
