package com.s1.arch.ui.formatters;

import com.s1.arch.i18n.formatting.DateInputFormat;
import com.s1.arch.i18n.formatting.DateOutputFormat;
import com.s1.arch.i18n.formatting.DateTimeInputFormat;
import com.s1.arch.i18n.formatting.DateTimeOutputFormat;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.i18n.formatting.TimeInputFormat;
import com.s1.arch.i18n.formatting.TimeOutputFormat;
import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.ui.vfx.FormatterAction;
import com.s1.arch.utilities.S1Date;
import com.s1.arch.utilities.S1Time;
import com.s1.arch.utilities.Strings;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;

/**
 * Formats S1Time, S1Date and java.util.Date values into formattedValues. The input variants also
 * store sample and symbol format hints through the overloads at the end of this class.
 */
public class DateFormatter extends Formatter  {
	private final static String CLASS_NAME = "DateFormatter";
	private final static String TRACE_TAG = "com.s1.arch.ui.formatting";
	private final static int TRACE_LEVEL = 9;

	/**
	 * Formats the value of the S1Time into a string according to the users
	 * locale and the form field. Stores the sample and symbol formats and the
	 * formatted value under the field key.
	 * 
	 * @param time
	 *            <code>S1Time</code> object to format
	 * @param fa
	 *            <code>FormatterAction</code> object for utils
	 * @param field
	 *            <code>Field</code> object representing the form field
	 * @param formattedValues
	 *            <code>HashMap</code> for storing the formatted values
	 * @param request
	 *            <code>HttpServletRequest</code> httpservlet request
	 * @param application
	 *            <code>ServletContext</code> servlet context
	 * @throws FormatException
	 *             <code>FormatException</code> if there was a problem during
	 *             the formatting.
	 */
	public void formatInputTime(Object time, FormatterAction fa, Field field, HashMap formattedValues, HttpServletRequest request,
			ServletContext application) throws FormatException {
		// The locale is read outside the try, so anything thrown here reaches the caller unwrapped
		// rather than as FormatException.
		Locale lcl = CustomRequestUtils.getLocale(request);

		final String METHOD_NAME = "formatInputTime";
		try {
			// -1 means the field sets no style, and it is passed unchanged to the format classes.
			// A time field reads only timeStyle, so dateStyle stays -1.
			int dateStyle = -1;
			int timeStyle = -1;
			if (field != null) {
				String style = field.getVarValue("timeStyle");
				if (style != null)
					timeStyle = Integer.parseInt(style);	
			}
			// The hints are stored before the null check, so an empty input field still gets its
			// sample and symbol formats.
			setSampleFormat(field.getKey(), dateStyle, timeStyle, "timeInput", lcl, formattedValues);
			setSymbolFormat(field.getKey(),	dateStyle, timeStyle, "timeInput", lcl, formattedValues);			
			// A null value leaves the field key unset rather than storing an empty string.
			if(time==null)
				return;
			// This FormatException is caught by the block below and rethrown wrapped, so the
			// caller sees the "unexpected error" message with this one inside it.
			if(!(time instanceof S1Time))
				throw new FormatException("time formatter cannot be used on " + time.getClass().getName());
			formattedValues.put(field.getKey(), TimeInputFormat.format((S1Time)time, lcl, timeStyle));			
		} catch (Exception e) {
			CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
			throw new FormatException("unexpected error formatting the field: " + e.toString());
		}
	}

	/**
	 * Formats the value of the S1Time into a string according to the users
	 * locale and the form field and stores it under the field key.
	 * 
	 * @param time
	 *            <code>S1Time</code> object to format
	 * @param fa
	 *            <code>FormatterAction</code> object for utils
	 * @param field
	 *            <code>Field</code> object representing the form field
	 * @param formattedValues
	 *            <code>HashMap</code> for storing the formatted values
	 * @param request
	 *            <code>HttpServletRequest</code> httpservlet request
	 * @param application
	 *            <code>ServletContext</code> servlet context
	 * @throws FormatException
	 *             <code>FormatException</code> if there was a problem during
	 *             the formatting.
	 */
	public void formatOutputTime(Object time, FormatterAction fa, Field field,
			HashMap formattedValues, HttpServletRequest request,
			ServletContext application) throws FormatException {
		// The locale is read outside the try, so anything thrown here reaches the caller
		// unwrapped.
		Locale locale = CustomRequestUtils.getLocale(request);
		
		final String METHOD_NAME = "formatOutputTime";
		try {
			// Output checks null and type before reading styles, and stores no hints, so a null
			// value writes nothing at all.
			if(time==null)
				return;
			if(!(time instanceof S1Time))
				throw new FormatException("time formatter cannot be used on " + time.getClass().getName());
			int timeStyle = -1;
			if(field!=null){
				String style = field.getVarValue("timeStyle");
				if(style!=null)
					timeStyle = Integer.parseInt(style);
			}			
			formattedValues.put(field.getKey(), TimeOutputFormat.format((S1Time)time, locale, timeStyle));

		}catch  (Exception e) {
			CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
			throw new FormatException("unexpected error formatting the field: " + e.toString());
		}
	}

	/**
	 * Formats the value of the S1Date into a string according to the users
	 * locale and the form field. Stores the sample and symbol formats and the
	 * formatted value under the field key.
	 * 
	 * @param date
	 *            <code>S1Date</code> object to format
	 * @param fa
	 *            <code>FormatterAction</code> object for utils
	 * @param field
	 *            <code>Field</code> object representing the form field
	 * @param formattedValues
	 *            <code>HashMap</code> for storing the formatted values
	 * @param request
	 *            <code>HttpServletRequest</code> httpservlet request
	 * @param application
	 *            <code>ServletContext</code> servlet context
	 * @throws FormatException
	 *             <code>FormatException</code> if there was a problem during
	 *             the formatting.
	 */
	public void formatInputDate(Object date, FormatterAction fa, Field field,HashMap formattedValues, HttpServletRequest request,
			ServletContext application) throws FormatException {
		final String METHOD_NAME = "formatInputDate";
		try {
			Locale lcl = CustomRequestUtils.getLocale(request);
			int timeStyle = -1;
			int dateStyle = -1;
			if (field != null) {
				// A date field reads only dateStyle, so timeStyle stays -1.
				String style = field.getVarValue("dateStyle");
				if (style != null)
					dateStyle = Integer.parseInt(style);
			}
			// As with time input, the hints are stored before the null check, so an empty date
			// field still gets them.
			setSampleFormat(field.getKey(), dateStyle, timeStyle, "dateInput", lcl, formattedValues);
			setSymbolFormat(field.getKey(), dateStyle, timeStyle, "dateInput", lcl, formattedValues);
			
			if(date==null)
				return;
			if(! (date instanceof S1Date))
				throw new FormatException("date formatter cannot be used on " + date.getClass().getName());
			formattedValues.put(field.getKey(), DateInputFormat.format((S1Date)date,lcl, dateStyle));
		}catch (Exception e) {
			CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
			throw new FormatException("unexpected error formatting the field: " + e.toString());
		}
	}
	
	/**
	 * Formats the value of the S1Date into a string according to the users
	 * locale and the form field and stores it under the field key.
	 * 
	 * @param date
	 *            <code>S1Date</code> object to format
	 * @param fa
	 *            <code>FormatterAction</code> object for utils
	 * @param field
	 *            <code>Field</code> object representing the form field
	 * @param formattedValues
	 *            <code>HashMap</code> for storing the formatted values
	 * @param request
	 *            <code>HttpServletRequest</code> httpservlet request
	 * @param application
	 *            <code>ServletContext</code> servlet context
	 * @throws FormatException
	 *             <code>FormatException</code> if there was a problem during
	 *             the formatting.
	 */
	public void formatOutputDate(Object date, FormatterAction fa, Field field, HashMap formattedValues, HttpServletRequest request,
			ServletContext application) throws FormatException {
		final String METHOD_NAME = "formatOutputDate";
		try {
			Locale lcl = CustomRequestUtils.getLocale(request);	
			if(date==null)
				return;
			if(! (date instanceof S1Date))
				throw new FormatException("date formatter cannot be used on " + date.getClass().getName());

			int dateStyle = -1;
			if(field!=null){
				String style = field.getVarValue("dateStyle");
				if(style!=null)
					dateStyle = Integer.parseInt(style);
			}
			String frmtdValue = DateOutputFormat.format((S1Date)date, lcl, dateStyle);
			formattedValues.put(field.getKey(), frmtdValue);
		}catch (Exception e) {
			CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
			throw new FormatException("unexpected error formatting the field: " + e.toString());
		}
	}

	/**
	 * Formats the value of the java.util.Date into a string according to the users
	 * locale and the form field. Stores the sample and symbol formats and the
	 * formatted value under the field key.
	 * 
	 * @param dateTime
	 *            <code>java.util.Date</code> object to format
	 * @param fa
	 *            <code>FormatterAction</code> object for utils
	 * @param field
	 *            <code>Field</code> object representing the form field
	 * @param formattedValues
	 *            <code>HashMap</code> for storing the formatted values
	 * @param request
	 *            <code>HttpServletRequest</code> httpservlet request
	 * @param application
	 *            <code>ServletContext</code> servlet context
	 * @throws FormatException
	 *             <code>FormatException</code> if there was a problem during
	 *             the formatting.
	 */
	public void formatInputDateTime(Object dateTime, FormatterAction fa, Field field, HashMap formattedValues, HttpServletRequest request,
			ServletContext application) throws FormatException {
		final String METHOD_NAME = "formatInputDateTime";
		try{
			Locale lcl = CustomRequestUtils.getLocale(request);
			int dateStyle = -1;
			int timeStyle = -1;
			if (field != null) {
				// Both styles are read independently, and either one may stay -1 when its var is
				// absent.
				String style = field.getVarValue("dateStyle");
				if (style != null)
					dateStyle = Integer.parseInt(style);
				style = field.getVarValue("timeStyle");
				if (style != null)
					timeStyle = Integer.parseInt(style);
			}
			// "dateTimeInput" matches neither the time nor the date branch of the overloads, so
			// the stored hints combine the date and time formats.
			setSampleFormat(field.getKey(), dateStyle, timeStyle, "dateTimeInput", lcl, formattedValues);
			setSymbolFormat(field.getKey(), dateStyle, timeStyle, "dateTimeInput", lcl, formattedValues);
			if(dateTime==null)
				return;
			if (!(dateTime instanceof Date))
				throw new FormatException("dateTime formatter cannot be used on " + dateTime.getClass().getName());
			formattedValues.put(field.getKey(), DateTimeInputFormat.format((Date)dateTime, lcl, dateStyle, timeStyle));
		}catch (Exception e) {
			CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
			throw new FormatException("unexpected error formatting the field: " + e.toString());
		}
	}
	
	// stores the date and time parts separately under <fieldKey>.date and <fieldKey>.time
	public void formatNestedDateTime(Object dateTime, FormatterAction fa, Field field, HashMap formattedValues, HttpServletRequest request,
			ServletContext application) throws FormatException {
		final String METHOD_NAME = "formatNestedDateTime";
		try{
			Locale lcl = CustomRequestUtils.getLocale(request);
			int dateStyle = -1;
			int timeStyle = -1;
			if (field != null) {
				String style = field.getVarValue("dateStyle");
				if (style != null)
					dateStyle = Integer.parseInt(style);
				style = field.getVarValue("timeStyle");
				if (style != null)
					timeStyle = Integer.parseInt(style);
			}
			// The hints go under the plain field key, not under the .date and .time keys written
			// below.
			setSampleFormat(field.getKey(), dateStyle, timeStyle, "dateTimeInput", lcl, formattedValues);
			setSymbolFormat(field.getKey(), dateStyle, timeStyle, "dateTimeInput", lcl, formattedValues);
			if(dateTime==null)
				return;
			if (!(dateTime instanceof Date))
				throw new FormatException("dateTime formatter cannot be used on " + dateTime.getClass().getName());
			
			// The date part carries only the date in its style and the time part only the time,
			// for the two inputs of a DateTimeField.
			formattedValues.put(field.getKey()+".date", DateInputFormat.format(new S1Date((Date)dateTime), lcl, dateStyle));	
			// Both parts come from the same Date instance, so they always describe the same
			// moment.
			formattedValues.put(field.getKey()+".time", TimeInputFormat.format(new S1Time((Date)dateTime), lcl, timeStyle));	
		}catch (Exception e) {
			CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
			throw new FormatException("unexpected error formatting the field: " + e.toString());
		}
	}
	
	
	/**
	 * Formats the value of the java.util.Date into a string according to the users
	 * locale and the form field and stores it under the field key.
	 * 
	 * @param dateTime
	 *            <code>java.util.Date</code> object to format
	 * @param fa
	 *            <code>FormatterAction</code> object for utils
	 * @param field
	 *            <code>Field</code> object representing the form field
	 * @param formattedValues
	 *            <code>HashMap</code> for storing the formatted values
	 * @param request
	 *            <code>HttpServletRequest</code> httpservlet request
	 * @param application
	 *            <code>ServletContext</code> servlet context
	 * @throws FormatException
	 *             <code>FormatException</code> if there was a problem during
	 *             the formatting.
	 */
	public void formatOutputDateTime(Object dateTime, FormatterAction fa, Field field, HashMap formattedValues, HttpServletRequest request,
			ServletContext application) throws FormatException {
		final String METHOD_NAME = "formatOutputDateTime";
	try{
		Locale lcl = CustomRequestUtils.getLocale(request);	
			// The null and type checks come before the style parsing, so a bad style var is not
			// reported when the value is null.
			if(dateTime==null)
				return;
			if (!(dateTime instanceof Date))
				throw new FormatException("dateTime formatter cannot be used on " + dateTime.getClass().getName());
			int dateStyle = -1;
			int timeStyle = -1;
			if(field!=null){
				String style = field.getVarValue("dateStyle");
				if(style!=null)
					dateStyle = Integer.parseInt(style);
				style = field.getVarValue("timeStyle");
				if(style!=null)
					timeStyle = Integer.parseInt(style);
				
			}
			String frmtdValue = DateTimeOutputFormat.format((Date)dateTime, lcl, dateStyle, timeStyle);
			formattedValues.put(field.getKey(), frmtdValue);
		}catch (Exception e) {
			CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
			throw new FormatException("unexpected error formatting the field: " + e.toString());
		}
	}

	/**
	 * Chooses the symbol format by formatType. "timeInput" and "timeOutput" use the time format,
	 * and "dateInput" and "dateOutput" use the date format. Any other string takes the combined
	 * branch. formatType must not be null.
	 */
	public void setSymbolFormat(String fieldName, int dateStyle, int timeStyle, String formatType, Locale lcl, HashMap formattedValues) throws FormatException{
		String frmt = null;
		if(formatType.equals("timeInput") || formatType.equals("timeOutput"))
				frmt = TimeOutputFormat.getSymbolFormat(lcl, timeStyle, formatType);
			else if(formatType.equals("dateInput") || formatType.equals("dateOutput"))
				frmt = DateOutputFormat.getSymbolFormat(lcl, dateStyle, formatType);
			else {
				// In the combined branch the date format comes first. If it is non-null, a space
				// and the time format follow, so D and T give "D T". If it is null, only the time
				// format is used.
				frmt = DateOutputFormat.getSymbolFormat(lcl, dateStyle, formatType);
				if(frmt != null)
					frmt = Strings.concat(frmt, " ", TimeOutputFormat.getSymbolFormat(lcl, timeStyle, formatType));
				else
					frmt = TimeOutputFormat.getSymbolFormat(lcl, timeStyle, formatType);
			}	
			// Overwrites any earlier value under <fieldName>.symbolFormat. If the lookups return
			// null, null is stored.
			formattedValues.put(fieldName + ".symbolFormat", frmt);
	}
	/**
	 * Uses the same selection as setSymbolFormat but with sample formats. Changing one branch
	 * without the other would make the two hints describe different patterns.
	 */
	public void setSampleFormat(String fieldName, int dateStyle, int timeStyle, String formatType, Locale lcl, HashMap formattedValues) throws FormatException{
		String frmt = null;
		if(formatType.equals("timeInput") || formatType.equals("timeOutput"))
				frmt = TimeOutputFormat.getSampleFormat(lcl, timeStyle, formatType);
			else if(formatType.equals("dateInput") || formatType.equals("dateOutput"))
				frmt = DateOutputFormat.getSampleFormat(lcl, dateStyle, formatType);
			else {
				// Same combination rule as for symbols: the date sample, a space, then the time
				// sample, or the time sample alone if the date sample is null.
				frmt = DateOutputFormat.getSampleFormat(lcl, dateStyle, formatType);
				if(frmt != null)
					frmt = Strings.concat(frmt, " ", TimeOutputFormat.getSampleFormat(lcl, timeStyle, formatType));
				else
					frmt = TimeOutputFormat.getSampleFormat(lcl, timeStyle, formatType);
			}	
			// Overwrites any earlier value under <fieldName>.sampleFormat, and stores null if the
			// lookups return null.
			formattedValues.put(fieldName + ".sampleFormat", frmt);
	}
}
