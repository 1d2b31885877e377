/*
 * Formats S1Date values as locale-specific date text through a DateFormat set up from
 * DefaultFormat settings; the input subclass parses with the same getFormatter.
 */
package com.s1.arch.ui.i18n;

import com.s1.arch.i18n.formatting.CustomDateFormat;
import com.s1.arch.i18n.formatting.DefaultFormat;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.utilities.S1Date;

import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateOutputWidget
{
    public static final int STYLE_NOT_DEFINED = -1;

    public static String format(S1Date dt, Locale lcl, int dateStyle, String formatType)
		throws FormatException
	{
		// A missing date formats to null rather than to empty text.
		if (dt == null) {
			return null;
		}
		DateFormat df = getFormatter(lcl, dateStyle, formatType);
		return df.format(dt.getTime());
	}
    
    public static String format(S1Date dt, Locale lcl, int dateStyle)
		throws FormatException
    {
        return format(dt, lcl, dateStyle, "dateOutput");
    }
    
    protected static DateFormat getFormatter(Locale lcl, int dateStyle, String formatType)
		throws FormatException
    {
        DefaultFormat format = DefaultFormat.getDefaultFormat(formatType, lcl);
		// STYLE_NOT_DEFINED, -1, is replaced by the format type's dateStyle property.
		if (dateStyle == STYLE_NOT_DEFINED) {
			dateStyle = ((Integer) format.getProperty("dateStyle")).intValue();
		}
		DateFormat df = CustomDateFormat.getDateInstance(dateStyle, lcl);
		// Strict parsing rejects out-of-range fields, such as a 32nd day, instead of rolling them
		// over.
		df.setLenient(false);
		String timeZoneId = null;
		format = DefaultFormat.getDefaultFormat("timeZone", lcl);
		timeZoneId = (String) format.getProperty("id");
		// Without a configured timeZone id the formatter keeps the zone it was created with.
		if (timeZoneId != null)	{
			df.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		}
		return df;
    }
}
