package com.s1.arch.i18n.formatting;

import com.s1.arch.ui.i18n.DateOutputWidget;

import java.util.Locale;

/**
 * Formats a date for display; the work is DateOutputWidget's. The hints also serve date-time
 * format types.
 */
public class DateOutputFormat extends DateOutputWidget {

    /**
     * A sample date (31 December 2005) in the style, e.g. "12/31/05".
     */
    public static String getSampleFormat(Locale lcl, int dateStyle, String formatType) throws FormatException {
        return CustomDateFormat.sample(getFormatter(lcl, dateStyle, formatType));
    }

    /**
     * The style's pattern as users read it: the bundle's dateStyle.N ("MM/DD/YY"), else the JDK
     * pattern.
     */
    public static String getSymbolFormat(Locale lcl, int dateStyle, String formatType) throws FormatException {
        return CustomDateFormat.symbol("dateStyle", dateStyle, lcl, formatType,
            getFormatter(lcl, dateStyle, formatType));
    }
}
