package com.s1.arch.i18n.formatting;

import com.s1.arch.i18n.util.I18nUtil;
import com.s1.arch.ui.i18n.TimeOutputWidget;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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
        DateFormat df = getFormatter(lcl, timeStyle, formatType);
        Calendar cal = Calendar.getInstance(df.getTimeZone());
        cal.set(2005, Calendar.DECEMBER, 31, 15, 45, 0);
        return df.format(cal.getTime());
    }

    /**
     * The style's pattern as users read it: the bundle's timeStyle.N, else the JDK pattern.
     */
    public static String getSymbolFormat(Locale lcl, int timeStyle, String formatType) throws FormatException {
        if (timeStyle == STYLE_NOT_DEFINED) {
            timeStyle = (Integer) DefaultFormat.getDefaultFormat(formatType, lcl).getProperty("timeStyle");
        }
        String symbol = I18nUtil.getProperty(DefaultFormat.BUNDLE, "timeStyle." + timeStyle, lcl);
        return symbol != null ? symbol : ((SimpleDateFormat) getFormatter(lcl, timeStyle, formatType)).toPattern();
    }
}
