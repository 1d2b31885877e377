/*
 * Formats Date values as locale-specific date-and-time text. getFormatter builds a strict
 * DateFormat whose date style, time style and time zone come from the arguments or from
 * DefaultFormat settings, and the input subclass parses with that same formatter.
 */
package com.s1.arch.ui.i18n;

import com.s1.arch.i18n.formatting.CustomDateFormat;
import com.s1.arch.i18n.formatting.DefaultFormat;
import com.s1.arch.i18n.formatting.FormatException;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeOutputWidget
{
  public static final int STYLE_NOT_DEFINED = -1;

  public static String format(Date dt, Locale lcl, int dateStyle, int timeStyle, String formatType)
		throws FormatException
  {
		// A missing date formats to null.
		if (dt == null) {
			return null;
		}
		DateFormat df = getFormatter(lcl, dateStyle, timeStyle, formatType);
		return df.format(dt);
  }
    
  public static String format(Date dt, Locale lcl, int dateStyle, int timeStyle)
  		throws FormatException
  {
        return format(dt, lcl, dateStyle, timeStyle, "dateTimeOutput");
  }
    
  protected static DateFormat getFormatter(Locale lcl, int dateStyle, int timeStyle, String formatType)
		throws FormatException
  {
		DefaultFormat format = DefaultFormat.getDefaultFormat(formatType, lcl);
		// Each style is resolved on its own, so a caller can fix the date style and leave the time
		// style to the format type's default.
		if (dateStyle == STYLE_NOT_DEFINED) {
			dateStyle = ((Integer) format.getProperty("dateStyle")).intValue();
		}
		if (timeStyle == STYLE_NOT_DEFINED) {
			timeStyle = ((Integer) format.getProperty("timeStyle")).intValue();
		}
		DateFormat df = CustomDateFormat.getDateTimeInstance(dateStyle, timeStyle, lcl);
		// Non-lenient, so text with out-of-range fields fails to parse instead of rolling over.
		df.setLenient(false);
		String timeZoneId = null;
		// The time zone always comes from the timeZone format for the locale, whatever the
		// formatType.
		format = DefaultFormat.getDefaultFormat("timeZone", lcl);
		timeZoneId = (String) format.getProperty("id");
		if (timeZoneId != null)	{
			df.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		}
		return df;
  }
}
