package com.s1.arch.ui.i18n;

import com.s1.arch.i18n.formatting.CustomDateFormat;
import com.s1.arch.i18n.formatting.DefaultFormat;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.utilities.S1Time;

import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TimeOutputWidget {

	/**
	 * Sentinel for "no explicit style". The DateFormat style constants are all non-negative.
	 */
	public static final int STYLE_NOT_DEFINED = -1;

	/**
     * This method formats an <code>S1Time</code> object given the specific locale context.
     * @param time The time object
     * @param lcl Current locale, use to load the time format and locale
     * @param timeStyle The time format style, see {@link DateFormat} for predefined styles, or use
     * {@link #STYLE_NOT_DEFINED} to use the default style retrieved from the <code>formatType</code>
     * @param formatType Type of format
	 * @return The formatted time string, or null if time is null
	 */
    public static String format(S1Time time, Locale lcl, int timeStyle, String formatType) throws FormatException {
		// A null time returns null, not an empty string.
		if (time == null) {
			return null;
		} else {
			DateFormat df = getFormatter(lcl, timeStyle, formatType);
			return df.format(time.getTime());
		}
    }

    public static String format(S1Time time, Locale lcl, int timeStyle) throws FormatException {
		return format(time, lcl, timeStyle, "timeOutput");
	}

	/**
     * This method creates a Java time formatter given the specific locale context. 
     * The retrieved formatter is suitable for displaying and parsing times, according to
     * the style defined by the given format type. 
	 * @param lcl Current locale
	 * @param timeStyle The time format style, see {@link DateFormat} for predefined styles, or use
     * {@link #STYLE_NOT_DEFINED} to use the default style retrieved from the <code>formatType</code>
	 * @param formatType Type of format, which can be e.g.: timeInput, timeOutput
	 * @return A DateFormat instance according to the given locale and argument.
	 * @throws FormatException 
	 */
	protected static DateFormat getFormatter(Locale lcl, int timeStyle, String formatType) throws FormatException {
		DateFormat df;
		// The format-type default is always fetched, but only its timeStyle is read, and only when
		// no style was given.
		DefaultFormat format = DefaultFormat.getDefaultFormat(formatType, lcl);

        if (timeStyle == STYLE_NOT_DEFINED) {
            // The property must be a non-null Integer, or the unboxing fails.
            timeStyle = (Integer) format.getProperty("timeStyle");
        }
		// Get a localized time instance
		df = CustomDateFormat.getTimeInstance(timeStyle, lcl);
		df.setLenient(false);  // Make sure we perform a strict time parsing

		// Set Time Zone
		String timeZoneId = null;
		// The zone comes from the locale's timeZone default, independent of formatType. Formatting
		// and parsing therefore use the same zone.
		format = DefaultFormat.getDefaultFormat("timeZone", lcl);
		
		timeZoneId = (String) format.getProperty("id");
		// Without an id, the formatter keeps the zone it was created with.
		if (timeZoneId != null) {
			df.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		}
		
		return df;
	}

}
