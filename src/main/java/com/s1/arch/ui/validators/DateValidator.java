/*
 * Validates date, time and date-time input on Struts forms, called by Commons Validator with the
 * bean, the rule, the field, the error list, the validator and the request. The parse methods read
 * the field's text, parse it in the request's locale with optional style overrides from the
 * field's variables, and store the typed result back on a CustomValidatorForm. The range methods
 * read that stored typed value and compare it with fixed min and max variables or with other form
 * properties. A range method does nothing while the form holds no typed value for the property,
 * which the parse methods supply. In every method any exception is the failure signal: the catch
 * adds one message under the field's property and the method returns false. The shared static
 * formatters come from VFXUtil and are cloned before each use.
 */
package com.s1.arch.ui.validators;

import com.s1.arch.i18n.formatting.DateInputFormat;
import com.s1.arch.i18n.formatting.DateTimeInputFormat;
import com.s1.arch.i18n.formatting.DefaultFormat;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.i18n.formatting.TimeInputFormat;
import com.s1.arch.i18n.util.I18nUtil;
import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.i18n.DateTimeField;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.ui.vfx.VFXUtil;
import com.s1.arch.utilities.S1Date;
import com.s1.arch.utilities.S1Time;
import com.s1.arch.utilities.Strings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.GenericValidator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.Resources;
import org.grnds.foundation.s1assert.GrndsAsserting;

/**
 * Provides methods to validate date, time, date time, date time range, 
 * date range and time range input from the client.
 */
public class DateValidator {

	/* trace variables */
	private static final String CLASS_NAME = "DateValidator";
	/**
	 * Trace category; entry and exit tracing happen only while CSTrace reports it loggable, and
	 * the entry parameter array is built only then.
	 */
	private static final String TRACE_TAG = "com.s1.arch.ui.validation";

	/** 
	* Date Formatter 
	*/	
	private static SimpleDateFormat Sdf = VFXUtil.Sdf;

	/** 
	* Date Time Formatter 
	*/	 
	private static SimpleDateFormat Sdtf = VFXUtil.Sdtf;

	/** 
	* Time Formatter 
	*/	 
	private static SimpleDateFormat Stf = VFXUtil.Stf;

	/**
	 * String representation of now 
	 */
	private static final String NOW = "now";
	
	private static final int TRACE_LEVEL = 2;


	/**
	 * Checks a parsed S1Date against bounds that come from the "min" and "max" variables, or from
	 * the "minField" and "maxField" properties, which take precedence when set. The bounds text is
	 * read with the date formatter.
	 */
	public static boolean validateDateRange(Object bean, ValidatorAction va, 
			Field field, ActionMessages errors,
            org.apache.commons.validator.Validator vld, HttpServletRequest request)
	{
		// Stays null for beans that are not CustomValidatorForm, which pass without any check.
		S1Date dvalue = null;
		final String METHOD_NAME = "validateDateRange";	
		// Held as a Boolean so the finally block can trace the final outcome before it is
		// returned.
		Boolean retVal = Boolean.TRUE;
		Date minDate = null;
		Date maxDate = null;

		try {
			if (CSTrace.isLoggable(TRACE_TAG))
			{	
				Object[] params = 
				{
					bean, va, field, errors, request
				};
				CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
			}

			if (bean instanceof CustomValidatorForm)
			{
				CustomValidatorForm form = (CustomValidatorForm) bean;
				// The cast expects the S1Date stored by validateDate. Any other stored type throws
				// ClassCastException, and the catch reports it as this field's error.
				dvalue = (S1Date) form.getValue(field.getProperty());	
				// Both conditions must hold. An empty typed value skips the range check and the
				// method returns true.
				if (dvalue != null && VFXUtil.runValidator(bean, va, field)) 
				{
					// Fixed bounds are read first; a bound taken from another property below
					// replaces them.
					minDate = getDate("min", va, field, Sdf);
					maxDate = getDate("max", va, field, Sdf);

					// When maxField is set, the other property's value becomes the upper bound,
					// and its formatted value goes into the message arguments so the error text
					// can show it.
					String maxField = field.getVarValue("maxField");
					if (maxField != null)
					{
						if (form.getValue(maxField) != null) {
							maxDate = ((S1Date) form.getValue(maxField)).getTime();
							// The formatter is cloned because the static instance is shared across
							// requests.
							VFXUtil.replaceArgs(field, va, maxField, ((SimpleDateFormat) Sdf.clone()).format(maxDate), "com.s1.arch.utilities.S1Date");
						} else {
							// The argument reads "N/A" while the other property is empty, and
							// maxDate keeps the fixed bound.
							VFXUtil.replaceArgs(field, va, maxField, "N/A");		
						}
					}

					// Same handling as maxField, applied to the lower bound.
					String minField = field.getVarValue("minField");
					if (minField != null)
					{
						if (form.getValue(minField) != null) {
							minDate = ((S1Date) form.getValue(minField)).getTime();
							VFXUtil.replaceArgs(field, va, minField, ((SimpleDateFormat) Sdf.clone()).format(minDate), "com.s1.arch.utilities.S1Date");
						} else {
							VFXUtil.replaceArgs(field, va, minField, "N/A");		
						}
					}
						
					// Arguments are ordered value, max, min. The catch turns any exception from
					// this call into the field's error.
					Validator.checkRange(dvalue.getTime(), maxDate, minDate);
				}
			}
		} catch (Exception e) {
			CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
			// Parse, cast and range failures all give the same configured message; the text does
			// not tell them apart.
			errors.add(field.getProperty(), Resources.getActionMessage(vld, request, va, field));
			retVal = Boolean.FALSE;

		} finally {
			if (CSTrace.isLoggable(TRACE_TAG))
				CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
		}
		return retVal.booleanValue();
	}

	/**
	 * Parses the field's text into an S1Date in the request's locale and stores it on the form for
	 * validateDateRange. A "dateStyle" variable, or else the locale's default input style, decides
	 * how the text is read.
	 */
	public static boolean validateDate(Object bean, ValidatorAction va, 
			Field field, ActionMessages errors,
            org.apache.commons.validator.Validator vld, HttpServletRequest request) 
	{	
		final String METHOD_NAME = "validateDate";	
		Boolean retVal = Boolean.TRUE;
		Locale lcl = null;
		DateInputFormat frmt = null;

		try {	
			if (CSTrace.isLoggable(TRACE_TAG))
			{	
				Object[] params = 
				{
					bean, va, field, errors, request
				};
				CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
			}

			// Runs on every call, before the blank check, so it happens even when the input is
			// empty.
			Validator.clearValueMap(field, bean);
			
			String value = VFXUtil.getValueAsString(bean, field.getProperty());
			String dateStyle = field.getVarValue("dateStyle");
			// The locale is resolved before parsing so the catch block can format its example with
			// it.
			lcl = CustomRequestUtils.getLocale(request);
			
			// Blank or null input passes; requiring a value is left to other rules.
			if (!GenericValidator.isBlankOrNull(value) && VFXUtil.runValidator(bean, va, field)) 
			{
				frmt = new DateInputFormat(value, lcl); 

				/* treat dateStyle attribute as an override */
				if (dateStyle != null) 
				{
					// A non-numeric dateStyle variable throws NumberFormatException, which is
					// reported as an ordinary validation error.
					frmt.setDateStyle(Integer.parseInt(dateStyle));
				} 
				else 
				{
					// Without an override, the parser's own style is recorded so the check below
					// can see whether it was left undefined.
					dateStyle = String.valueOf(frmt.getDateStyle());
				}

				// Looked up on every parse, though its style is used only when the style is still
				// undefined.
				DefaultFormat format = DefaultFormat.getDefaultFormat("dateInput", lcl);

				/* apply default dateStyle if auto */
				if (Integer.parseInt(dateStyle) == DateInputFormat.STYLE_NOT_DEFINED) 
				{	
					// Example: no dateStyle variable and a parser reporting STYLE_NOT_DEFINED
					// means the "dateStyle" property of the locale's "dateInput" defaults is
					// applied to the parser.
					dateStyle = ((Integer) format.getProperty("dateStyle")).toString();
					frmt.setDateStyle(Integer.parseInt(dateStyle));
				}	

				// Parsing happens here. Text that does not match the style throws, and control
				// goes to the catch.
				S1Date dvalue = frmt.getDate();
				if (bean instanceof CustomValidatorForm)
				{
					CustomValidatorForm form = (CustomValidatorForm) bean;
					// The string is replaced by the typed S1Date, so later range rules read the
					// parsed value.
					form.setValue(field.getProperty(), dvalue);	
				}
			} 
		} catch (Exception e) 
		{
			CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
			ActionMessage error = Resources.getActionMessage(vld, request, va, field);
			Object[] args = error.getValues();

			/* set the value to the default format if not already set */
			String property = Strings.concat("dateStyle", ".", 
					String.valueOf(frmt.getDateStyle()));
			// Example: style 2 gives the key "dateStyle.2", and the pattern text for it is looked
			// up in the DefaultFormats bundle for the locale.
			String pattern = I18nUtil.getProperty("com.s1.arch.i18n.formatting.DefaultFormats", property, lcl);

			// When the message has arguments and the first is empty, today's date formatted in the
			// parser's style fills it as an example.
			if (args != null && args[0] == null) 
			{
				// The current time comes from a Calendar for the request's locale and is wrapped
				// as an S1Date for formatting.
				S1Date date = new S1Date(Calendar.getInstance(lcl).getTime());
				try {	
					// If formatting fails, the failure is only traced and the first argument stays
					// empty.
					args[0] = DateInputFormat.format(date, lcl, 
							frmt.getDateStyle());
				} catch (Exception exp){ 
						CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, exp);
				}
			} 
			else 
			{
				// Otherwise, including when the message has no arguments, a new message with the
				// same key gets the default pattern as both of its arguments.
				args = new Object[1];
				args[0] = pattern; 
				error = new ActionMessage(error.getKey(), args[0], args[0]);
			}
	
			errors.add(field.getProperty(), error);
			
			/* error and not exception, hence exiting with false */
			retVal = Boolean.FALSE;
		} finally {
				if (CSTrace.isLoggable(TRACE_TAG))
					CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
		}
		return retVal.booleanValue();
	}

	/**
	 * Time counterpart of validateDateRange. It reads the S1Time stored by validateTime, parses
	 * the fixed bounds with the time formatter, and tags substituted arguments with the S1Time
	 * class name.
	 */
	public static boolean validateTimeRange(Object bean, ValidatorAction va, 
			Field field, ActionMessages errors,
            org.apache.commons.validator.Validator vld, HttpServletRequest request)
	{
		S1Time tvalue = null;
		final String METHOD_NAME = "validateTimeRange";	
		Boolean retVal = Boolean.TRUE;

		try {
			if (CSTrace.isLoggable(TRACE_TAG))
			{	
				Object[] params = 
				{
					bean, va, field, errors, request
				};
				CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
			}

			if (bean instanceof CustomValidatorForm)
			{
				CustomValidatorForm form = (CustomValidatorForm) bean;
				// A stored value that is not an S1Time throws ClassCastException and ends in the
				// catch.
				tvalue = (S1Time) form.getValue(field.getProperty());	

				if (tvalue != null && VFXUtil.runValidator(bean, va, field)) 
				{
					// The bounds parsed here are replaced below when minField or maxField name a
					// property that has a value.
					Date minTime = getDate("min", va, field, Stf);
					Date maxTime = getDate("max", va, field, Stf);
					
					String maxField = field.getVarValue("maxField");

					if (maxField != null)
					{
						if (form.getValue(maxField) != null) {
							maxTime = ((S1Time) form.getValue(maxField)).getTime();
							VFXUtil.replaceArgs(field, va, maxField, ((SimpleDateFormat) Stf.clone()).format(maxTime), "com.s1.arch.utilities.S1Time");
						} else {
							VFXUtil.replaceArgs(field, va, maxField, "N/A");		
						}
					}

					String minField = field.getVarValue("minField");

					if (minField != null)
					{
						if (form.getValue(minField) != null) {
							minTime = ((S1Time) form.getValue(minField)).getTime();
							VFXUtil.replaceArgs(field, va, minField, ((SimpleDateFormat) Stf.clone()).format(minTime), "com.s1.arch.utilities.S1Time");
						} else {
							VFXUtil.replaceArgs(field, va, minField, "N/A");		
						}
					}
					
					// Bounds are passed as max, then min.
					Validator.checkRange(tvalue.getTime(), maxTime, minTime);

				}
			}
		} catch (Exception e) {
			CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
			errors.add(field.getProperty(), Resources.getActionMessage(vld, request, va, field));
			retVal = Boolean.FALSE;

		} 
		finally 
		{
			if (CSTrace.isLoggable(TRACE_TAG))
				CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
		}
		return retVal.booleanValue();
	}

	/**
	 * Parses the field's text into an S1Time and stores it on the form. Only a "timeStyle"
	 * variable overrides the parser's style; unlike validateDate, no locale default style is
	 * applied.
	 */
	public static boolean validateTime(Object bean, ValidatorAction va, 
			Field field, ActionMessages errors,
            org.apache.commons.validator.Validator vld, HttpServletRequest request) 
	{	
		final String METHOD_NAME = "validateTime";	
		Boolean retVal = Boolean.TRUE;
		Locale lcl = null;
		TimeInputFormat frmt = null;

		try {
			if (CSTrace.isLoggable(TRACE_TAG))
			{	
				Object[] params = 
				{
					bean, va, field, errors, request
				};
				CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
			}

			// Runs before the blank check, as in validateDate.
			Validator.clearValueMap(field, bean);
			
			String value = VFXUtil.getValueAsString(bean, field.getProperty());
			String timeStyle = field.getVarValue("timeStyle");
			lcl = CustomRequestUtils.getLocale(request);
			
			if (!GenericValidator.isBlankOrNull(value) && VFXUtil.runValidator(bean, va, field)) 
			{
				frmt = new TimeInputFormat(value, lcl); 
				
				/* treat timeStyle attribute as an override */
				if (timeStyle != null) 
				{	
					// A non-numeric timeStyle throws and is reported as the field's error.
					frmt.setTimeStyle(Integer.parseInt(timeStyle));
				} 
				
				// Parse failures throw here and reach the catch.
				S1Time tvalue = frmt.getTime();	
				if (bean instanceof CustomValidatorForm)
				{
					CustomValidatorForm form = (CustomValidatorForm) bean;
					form.setValue(field.getProperty(), tvalue);	
				}
			} 
		} catch (Exception e) 
		{
			CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
			ActionMessage error = Resources.getActionMessage(vld, request, va, field);
			Object[] args = error.getValues();

			// An empty first argument is filled with the current time as an example. Otherwise the
			// configured message is added unchanged.
			if (args != null && args[0] == null) 
			{
				S1Time time = new S1Time(Calendar.getInstance(lcl).getTime());
				try {	
						args[0] = TimeInputFormat.format(time, lcl, 
								frmt.getTimeStyle());
					} catch (Exception exp){ 
							CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, exp);
					}
			} 
			errors.add(field.getProperty(), error);
			retVal = Boolean.FALSE;
		} finally {
				if (CSTrace.isLoggable(TRACE_TAG))
						CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
		}
		return retVal.booleanValue();
	}

	/**
	 * Range check for a combined date and time. The typed value is a plain java.util.Date, as
	 * validateDateTime stores, so bounds from other properties are used directly, with no getTime
	 * unwrapping.
	 */
	public static boolean validateDateTimeRange(Object bean, ValidatorAction va, 
			Field field, ActionMessages errors,
            org.apache.commons.validator.Validator vld, HttpServletRequest request)
	{
		Date dvalue = null;
		final String METHOD_NAME = "validateDateTimeRange";	
		Boolean retVal = Boolean.TRUE;

		try {
			if (CSTrace.isLoggable(TRACE_TAG))
			{	
				Object[] params = 
				{
					bean, va, field, errors, request
				};
				CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
			}

			if (bean instanceof CustomValidatorForm)
			{
				CustomValidatorForm form = (CustomValidatorForm) bean;
				// The cast expects a Date. A different stored type fails here and is reported as
				// this field's error.
				dvalue = (Date) form.getValue(field.getProperty());	

				if (dvalue != null && VFXUtil.runValidator(bean, va, field)) 
				{
					Date minDate = getDate("min", va, field, Sdtf);
					Date maxDate = getDate("max", va, field, Sdtf);
					
					String maxField = field.getVarValue("maxField");

					if (maxField != null)
					{
						if (form.getValue(maxField) != null) {
							maxDate = (Date) form.getValue(maxField);
							// The substituted argument is tagged "java.util.Date" to match the
							// value's type, and it is formatted with the date-time formatter.
							VFXUtil.replaceArgs(field, va, maxField, ((SimpleDateFormat) Sdtf.clone()).format(maxDate), "java.util.Date");
						} else {
							VFXUtil.replaceArgs(field, va, maxField, "N/A");		
						}
					}

					String minField = field.getVarValue("minField");

					if (minField != null)
					{
						if (form.getValue(minField) != null) {
							minDate = (Date) form.getValue(minField);
							VFXUtil.replaceArgs(field, va, minField, ((SimpleDateFormat) Sdtf.clone()).format(minDate), "java.util.Date");
						} else {
							VFXUtil.replaceArgs(field, va, minField, "N/A");		
						}
					}
						
					// The value is passed as max, then min, as in the other range methods.
					Validator.checkRange(dvalue, maxDate, minDate);
				}
			}
		} catch (Exception e) {
			CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
			errors.add(field.getProperty(), Resources.getActionMessage(vld, request, va, field));
			retVal = Boolean.FALSE;

		} finally {
			if (CSTrace.isLoggable(TRACE_TAG))
					CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
		}
		return retVal.booleanValue();
	}

	/**
	 * Parses the field's text into a java.util.Date using the "dateStyle" and "timeStyle"
	 * variables as separate overrides, and stores it on the form for validateDateTimeRange.
	 */
	public static boolean validateDateTime(Object bean, ValidatorAction va, 
			Field field, ActionMessages errors,
            org.apache.commons.validator.Validator vld, HttpServletRequest request) 
	{	
		final String METHOD_NAME = "validateDateTime";	
		Boolean retVal = Boolean.TRUE;
		Locale lcl = null;
		DateTimeInputFormat frmt = null;

		try {
			if (CSTrace.isLoggable(TRACE_TAG))
			{	
				Object[] params = 
				{
					bean, va, field, errors, request
				};
				CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
			}

			Validator.clearValueMap(field, bean);
			
			String value = VFXUtil.getValueAsString(bean, field.getProperty());
			String dateStyle = field.getVarValue("dateStyle");
			String timeStyle = field.getVarValue("timeStyle");
			lcl = CustomRequestUtils.getLocale(request);
			
			if (!GenericValidator.isBlankOrNull(value) && VFXUtil.runValidator(bean, va, field)) 
			{
				// With neither variable set, the parser keeps the styles it chose for the locale.
				frmt = new DateTimeInputFormat(value, lcl); 
				
				/* treat dateStyle and timeStyle attribute as an override */
				if (dateStyle != null) 
				{
					frmt.setDateStyle(Integer.parseInt(dateStyle));
				} 
				if (timeStyle != null) 
				{	
					frmt.setTimeStyle(Integer.parseInt(timeStyle));
				} 
				// Combined date and time parsing happens here. A mismatch throws to the catch.
				Date dvalue = frmt.getDateTime();	
				if (bean instanceof CustomValidatorForm)
				{
					CustomValidatorForm form = (CustomValidatorForm) bean;
					form.setValue(field.getProperty(), dvalue);	
				}
			} 
		} catch (Exception e) 
		{
			CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
			ActionMessage error = Resources.getActionMessage(vld, request, va, field);
			Object[] args = error.getValues();

			// An empty first argument receives the current date and time, formatted in the
			// parser's styles, as an example.
			if (args != null && args[0] == null) 
			{	
				Date date = Calendar.getInstance(lcl).getTime();
				try {	
					args[0] = DateTimeInputFormat.format(date, lcl, 
							frmt.getDateStyle(), frmt.getTimeStyle());
				} catch (FormatException exp){ 
						exp.printStackTrace();
				}
			} 
			errors.add(field.getProperty(), error);
			retVal = Boolean.FALSE;
		} finally {
				if (CSTrace.isLoggable(TRACE_TAG))
					CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
		}
		return retVal.booleanValue();
	}


	/**
	 * Like validateDateTime, but the text comes from a nested DateTimeField found through the
	 * field definition. The parsed Date is stored under the field's own property on the form, not
	 * on the nested object.
	 */
	public static boolean validateNestedDateTime(Object bean, ValidatorAction va, 
			Field field, ActionMessages errors,
            org.apache.commons.validator.Validator vld, HttpServletRequest request) 
	{	
		final String METHOD_NAME = "validateNestedDateTime";	
		Boolean retVal = Boolean.TRUE;
		Locale lcl = null;
		DateTimeInputFormat frmt = null;

		try {
			if (CSTrace.isLoggable(TRACE_TAG))
			{	
				Object[] params = 
				{
					bean, va, field, errors, request
				};
				CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
			}

			Validator.clearValueMap(field, bean);
			
			// If the lookup or the assertion throws, the catch reports it as this field's error.
			Object nested = Validator.getNestedProperty(bean, field);
			GrndsAsserting.invariant(nested instanceof DateTimeField, 
				"field is not a nested DateTimeField");
			
			// The nested object's date-time text is what gets parsed, not the field property
			// itself.
			String value = ((DateTimeField) nested).getDateTime();
			
			String dateStyle = field.getVarValue("dateStyle");
			String timeStyle = field.getVarValue("timeStyle");
			lcl = CustomRequestUtils.getLocale(request);
			
			if (!GenericValidator.isBlankOrNull(value) && VFXUtil.runValidator(bean, va, field)) 
			{
				frmt = new DateTimeInputFormat(value, lcl); 
				
				/* treat dateStyle and timeStyle attribute as an override */
				if (dateStyle != null) 
				{
					frmt.setDateStyle(Integer.parseInt(dateStyle));
				} 
				if (timeStyle != null) 
				{	
					frmt.setTimeStyle(Integer.parseInt(timeStyle));
				} 
				// The parsed Date is written back under field.getProperty(), so range rules on
				// that property see it.
				Date dvalue = frmt.getDateTime();	
				if (bean instanceof CustomValidatorForm)
				{
					CustomValidatorForm form = (CustomValidatorForm) bean;
					form.setValue(field.getProperty(), dvalue);	
				}
			} 
		} catch (Exception e) 
		{
			CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
			ActionMessage error = Resources.getActionMessage(vld, request, va, field);
			Object[] args = error.getValues();

			// An empty first message argument is filled with the current date and time as an
			// example, in the locale's default styles when the failure came before any parsing.
			if (args != null && args[0] == null) 
			{
				// Fetched again because a failure before the earlier lookup leaves the locale
				// null.
				lcl = CustomRequestUtils.getLocale(request);
				Date date = Calendar.getInstance(lcl).getTime();
				try {	
					args[0] = DateTimeInputFormat.format(date, lcl, 
							frmt != null ? frmt.getDateStyle() : DateTimeInputFormat.STYLE_NOT_DEFINED,
							frmt != null ? frmt.getTimeStyle() : DateTimeInputFormat.STYLE_NOT_DEFINED);
				} catch (FormatException exp){ 
						exp.printStackTrace();
				}
			} 
			errors.add(field.getProperty(), error);
			retVal = Boolean.FALSE;
		} finally {
				if (CSTrace.isLoggable(TRACE_TAG))
					CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
		}
		return retVal.booleanValue();
	}

	/* check if the value is within the range, throw an illegal arguments in
	 * the case if the value is not within the range
	 */
	protected static void checkDateRange(Date givenDate, Date maxDt, Date minDt)
	{
		// A null value passes, so this check never rejects missing input.
		if (givenDate == null)
			return;
		// Bounds are inclusive. Example: max equal to the value gives compareTo 0 and passes,
		// while a value one millisecond later gives a negative result and throws.
		if (maxDt != null && maxDt.compareTo(givenDate) < 0)
			throw new IllegalArgumentException("date is greater than max value: "+ maxDt);
		// The lower bound is also inclusive: only a minimum strictly after the value throws.
		if (minDt != null && minDt.compareTo(givenDate) > 0)
			throw new IllegalArgumentException("date is lesser than min value: "+ minDt);
	}


	/* resolves the named variable to a date; a value of "now" is replaced by
	 * the formatted current date in the message args
	 */
	protected static Date getDate(String name, ValidatorAction va, Field field, SimpleDateFormat df)
	{
		// The formats are shared by all requests and are not thread-safe, so each use takes a copy.
		df = (SimpleDateFormat) df.clone();
		// The variable is found by name, "min" or "max" in this class, from the field and rule
		// definitions.
		String dateStr = VFXUtil.getVarValue(name, field, va);
		// The text, including "now", is turned into a Date by VFXUtil using the cloned formatter.
		Date dt = VFXUtil.getDate(dateStr, df);

		// For "now", the message arguments show the formatted current value rather than the word
		// itself; the variable keeps "now" for the next request.
		if (NOW.equals(dateStr))
		{
			// The formatted text uses the same cloned formatter that read the bound, so the
			// message shows it in that field's date, time or date-time form.
			dateStr = df.format(dt);
			VFXUtil.replaceArgs(field, va, NOW, dateStr);
		}

		return dt;		
	}
}
