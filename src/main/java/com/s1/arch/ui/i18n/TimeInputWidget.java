package com.s1.arch.ui.i18n;

import com.s1.arch.i18n.formatting.CustomDateFormat;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.utilities.S1Time;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 * This class provides methods to format and parse time on a UI screen
 */
public class TimeInputWidget extends TimeOutputWidget {

	protected String value;

	/**
	 * A DateFormat style constant, or STYLE_NOT_DEFINED to use the default timeStyle for the
	 * format type.
	 */
	protected int timeStyle;

	public TimeInputWidget(String value, int timeStyle) {
		this.value = value;
		this.timeStyle = timeStyle;
	}

    public TimeInputWidget(String value) {
        this(value, STYLE_NOT_DEFINED);
    }

    /**
     * Null and blank text are both treated as empty by getTime.
     */
    public void reset() {
        value = null;
        timeStyle = STYLE_NOT_DEFINED;
    }

    public int getTimeStyle() {
		return timeStyle;
	}

	public void setTimeStyle(int style) {
		this.timeStyle = style;
	}

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * This method creates an <code>S1Time</code> object given the specific locale context.
     * @param lcl Current locale, use to load the time format and locale
	 * @return A s1Time instance based on the current value field
	 * @throws ParseException Thrown if string in value field cannot be parse into a valid time
	 */
    public S1Time getTime(Locale lcl) throws ParseException, FormatException {
		// Blank input yields null rather than a ParseException.
		if (value == null || value.trim().length() == 0) {
			return null;
		} else {
			// The formatter is strict, so out-of-range fields such as 25:00 fail to parse.
			DateFormat df = getFormatter(lcl, timeStyle, "timeInput");
			Date dt = CustomDateFormat.parse(df, value);
			return new S1Time(dt);
		}
    }

	/**
	 * This method formats a time object into the widget's value field, 
	 * using a specified locale and time style.
     * @param time The time object
	 * @param lcl Locale help to select proper time format
	 * @see DateFormat
	 */
	public void setTime(S1Time time, Locale lcl) throws FormatException {
		// Formats with the timeInput style and zone, so getTime can parse the text back with the
		// same locale and style.
		this.value = format(time, lcl, timeStyle);
	}

	public static String format(S1Time time, Locale lcl, int timeStyle) throws FormatException {
		// Uses timeInput, while the inherited three-argument overload uses timeOutput. Static
		// methods are hidden, not overridden.
		return TimeOutputWidget.format(time, lcl, timeStyle, "timeInput");
	}

}
