package com.s1.arch.i18n.formatting;

import com.s1.arch.i18n.util.I18nUtil;
import com.s1.arch.ui.i18n.DateOutputWidget;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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
        DateFormat df = getFormatter(lcl, dateStyle, formatType);
        Calendar cal = Calendar.getInstance(df.getTimeZone());
        cal.set(2005, Calendar.DECEMBER, 31, 15, 45, 0);
        return df.format(cal.getTime());
    }

    /**
     * The style's pattern as users read it: the bundle's dateStyle.N ("MM/DD/YY"), else the JDK
     * pattern.
     */
    public static String getSymbolFormat(Locale lcl, int dateStyle, String formatType) throws FormatException {
        if (dateStyle == STYLE_NOT_DEFINED) {
            dateStyle = (Integer) DefaultFormat.getDefaultFormat(formatType, lcl).getProperty("dateStyle");
        }
        String symbol = I18nUtil.getProperty(DefaultFormat.BUNDLE, "dateStyle." + dateStyle, lcl);
        return symbol != null ? symbol : ((SimpleDateFormat) getFormatter(lcl, dateStyle, formatType)).toPattern();
    }
}
