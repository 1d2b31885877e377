/*
 * Formats typed values for display or editing according to per-field settings in an Apache Commons
 * Validator form. A Formatter holds a form and a locale. Each format method looks the field up by
 * name and reads optional vars such as patterns, date/time styles or currency labels. It passes
 * these with the locale to an input formatter when the field is editable, or to an output
 * formatter otherwise. A missing form, field or var leaves the setting null or -1 so the delegate
 * uses its defaults. Plain strings are instead rewritten character by character through strip,
 * substitution and replace vars.
 */
package com.s1.arch.ui.i18n.formatting;

import com.s1.arch.i18n.currency.CurrencyValue;
import com.s1.arch.i18n.currency.Money;
import com.s1.arch.i18n.formatting.CurrencyInputFormat;
import com.s1.arch.i18n.formatting.CurrencyOutputFormat;
import com.s1.arch.i18n.formatting.DateInputFormat;
import com.s1.arch.i18n.formatting.DateOutputFormat;
import com.s1.arch.i18n.formatting.DateTimeInputFormat;
import com.s1.arch.i18n.formatting.DateTimeOutputFormat;
import com.s1.arch.i18n.formatting.DecimalInputFormat;
import com.s1.arch.i18n.formatting.DecimalOutputFormat;
import com.s1.arch.i18n.formatting.DefaultFormat;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.i18n.formatting.IntegerInputFormat;
import com.s1.arch.i18n.formatting.IntegerOutputFormat;
import com.s1.arch.i18n.formatting.MoneyInputFormat;
import com.s1.arch.i18n.formatting.MoneyOutputFormat;
import com.s1.arch.i18n.formatting.TimeInputFormat;
import com.s1.arch.i18n.formatting.TimeOutputFormat;
import com.s1.arch.ui.i18n.CurrencyField;
import com.s1.arch.ui.i18n.MoneyField;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.ui.vfx.VFXUtil;
import com.s1.arch.utilities.S1Date;
import com.s1.arch.utilities.S1Time;
import com.s1.arch.utilities.Strings;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.Form;
import org.apache.commons.validator.ValidatorResources;
import org.apache.commons.validator.Var;
import org.apache.struts.validator.Resources;

/**
 * 
 * Central formatter class for all formatting operations which uses Apache
 * Commons Validator. It works on a field to get per-field datatype properties &
 * finds the suitable formatters to do the job.
 */

public class Formatter implements Serializable
{

	/**
	 * May be null; getField then reports every field as absent and all settings fall back to
	 * defaults.
	 */
	private Form form;
	private Locale locale;

	public Formatter(Form form, Locale locale)
	{
		init(form, locale);
	}

	/**
	 * Resolves the validator resources for the request, picks the locale through
	 * CustomRequestUtils and loads the named form for that locale; that locale is then passed to
	 * every delegate formatter.
	 */
	public Formatter(ServletContext application, HttpServletRequest request, String formName)
	{
		// get the resources & form.
		ValidatorResources resources = Resources.getValidatorResources(application,
				request);
		Locale locale = CustomRequestUtils.getLocale(request);
		Form form = resources.getForm(locale, formName);
		init(form, locale);

	}

	private void init(Form form, Locale locale)
	{
		this.form = form;
		this.locale = locale;
	}

	/**
	 * Returns null when there is no form or no field of that name; every caller treats null as
	 * "use defaults".
	 */
	public Field getField(String fieldName)
	{
		if (form == null)
			return null;
		return form.getField(fieldName);
	}

	/**
	 * @throws FormatException
	 *             if format exception occurs.
	 */
	public String format(String fieldName, java.math.BigDecimal decimal, boolean isEditable)
			throws FormatException
	{

		String pattern = null;
		Field field = getField(fieldName);
		if (field != null)
			pattern = field.getVarValue("decimalPattern");
		// Editable fields get the input formatter and read-only fields the output formatter; a
		// null pattern leaves the pattern choice to the delegate.
		if (isEditable)
			return DecimalInputFormat.format(decimal, locale, pattern);
		else
			return DecimalOutputFormat.format(decimal, locale, pattern);
	}

	/**
	 * @throws FormatException
	 *             if format exception occurs.
	 */
	public String format(String fieldName, Long number, boolean isEditable) throws FormatException
	{
		// The Long and Integer overloads share the numberPattern var, so one field setting covers
		// both.
		String pattern = null;
		Field field = getField(fieldName);
		if (field != null)
			pattern = field.getVarValue("numberPattern");
		if (isEditable)
			return IntegerInputFormat.format(number, locale, pattern);
		else
			return IntegerOutputFormat.format(number, locale, pattern);
	}

	/**
	 * @throws FormatException
	 *             if format exception occurs.
	 */
	public String format(String fieldName, Integer number, boolean isEditable)
			throws FormatException
	{
		String pattern = null;
		Field field = getField(fieldName);
		if (field != null)
			pattern = field.getVarValue("numberPattern");
		if (isEditable)
			return IntegerInputFormat.format(number, locale, pattern);
		else
			return IntegerOutputFormat.format(number, locale, pattern);
	}

	/**
	 * @throws FormatException
	 *             if format exception occurs.
	 */
	public String format(String fieldName, S1Time time, boolean isEditable) throws FormatException
	{

		// -1 marks "no style configured"; a timeStyle var must parse as an int, or
		// Integer.parseInt throws NumberFormatException, which is not a FormatException.
		int timeStyle = -1;
		Field field = getField(fieldName);
		if (field != null)
		{
			String style = field.getVarValue("timeStyle");
			if (style != null)
				timeStyle = Integer.parseInt(style);
		}
		if (isEditable)
			return TimeInputFormat.format(time, locale, timeStyle);
		else
			return TimeOutputFormat.format(time, locale, timeStyle);
	}

	/**
	 * Same style lookup as the S1Time overload but for a java.util.Date; only the read-only branch
	 * names the "timeOutput" format type explicitly.
	 */
	public String formatTimeOnly(String fieldName, Date time, boolean isEditable)
			throws FormatException
	{

		int timeStyle = -1;
		Field field = getField(fieldName);
		if (field != null)
		{
			String style = field.getVarValue("timeStyle");
			if (style != null)
				timeStyle = Integer.parseInt(style);
		}
		if (isEditable)
			return TimeInputFormat.format(time, locale, timeStyle);
		else
			return TimeOutputFormat.format(time, locale, timeStyle, "timeOutput");
	}

	/**
	 * @throws FormatException
	 *             if format exception occurs.
	 */
	public String format(String fieldName, S1Date date, boolean isEditable) throws FormatException
	{
		int dateStyle = -1;
		Field field = getField(fieldName);
		if (field != null)
		{
			String style = field.getVarValue("dateStyle");
			if (style != null)
				dateStyle = Integer.parseInt(style);
		}

		if (isEditable)
			return DateInputFormat.format(date, locale, dateStyle);
		else
			return DateOutputFormat.format(date, locale, dateStyle);
	}

	/**
	 * @throws FormatException
	 *             if format exception occurs.
	 */
	public String format(String fieldName, Date dateTime, boolean isEditable) throws FormatException
	{
		// Date and time styles are read independently, so a field may set only one and leave the
		// other at -1.
		int dateStyle = -1;
		int timeStyle = -1;
		Field field = getField(fieldName);
		if (field != null)
		{
			String style = field.getVarValue("dateStyle");
			if (style != null)
				dateStyle = Integer.parseInt(style);
			style = field.getVarValue("timeStyle");
			if (style != null)
				timeStyle = Integer.parseInt(style);
		}
		if (isEditable)
			return DateTimeInputFormat.format(dateTime, locale, dateStyle, timeStyle);
		else
			return DateTimeOutputFormat.format(dateTime, locale, dateStyle, timeStyle);
	}

	/**
	 * @throws FormatException
	 *             if format exception occurs.
	 */
	public MoneyField format(String fieldName, Money mny, CurrencyValue[] cList) throws FormatException
	{
		// Builds a new MoneyField for an editable money input. The pattern, the currency list and,
		// when given, the amount are set on a MoneyInputFormat. Its value, currency code, list and
		// sort specifier are then copied into the result. With mny null, only the pattern and list
		// are set before the values are read back.
		String pattern = null;
		String currencyLabel = null;
		Field field = getField(fieldName);
		if (field != null)
		{
			pattern = field.getVarValue("decimalPattern");
			currencyLabel = field.getVarValue("currencyLabel");
		}

		MoneyInputFormat frmt = new MoneyInputFormat(currencyLabel, locale);
		frmt.setPattern(pattern);
		frmt.setCurrencyList(cList);
		if (mny != null)
			frmt.setMoney(mny);

		MoneyField mnyField = new MoneyField(frmt.getValue(), frmt.getType().getCurencyCode(), frmt
				.getType().getCurrencyList(), frmt.getType().getSortSpecifier());
		return mnyField;
	}

	// formatting for MoneyField value
	public MoneyField format(String fieldName, MoneyField mny, CurrencyValue[] cList) throws FormatException
	{

		// Unlike the Money overload, this one updates the MoneyField it is given and returns that
		// same object, so it returns null when mny is null; the currency list is only replaced
		// when cList is non-null.
		String pattern = null;
		String currencyLabel = null;
		Field field = getField(fieldName);
		if (field != null)
		{
			pattern = field.getVarValue("decimalPattern");
			currencyLabel = field.getVarValue("currencyLabel");
		}

		MoneyInputFormat frmt = new MoneyInputFormat(currencyLabel, locale);
		frmt.setPattern(pattern);
		if (mny != null)
		{
			frmt.setValue(mny.getValue());
			frmt.getType().setCurrencyCode(mny.getCurrency().getCurrencyCode());
		}
		if (cList != null)
			frmt.setCurrencyList(cList);

		// The field's currency list and sort specifier are taken from the format after the value,
		// currency code and list have been set on it.
		if (mny != null)
			mny.getCurrency().setCurrencyList(frmt.getCurrencyList(),
					frmt.getType().getSortSpecifier());

		return mny;
	}

	public String format(String fieldName, Money mny) throws FormatException
	{

		String pattern = null;
		String currencyLabel = null;
		Boolean currencyPrefix = null;
		Field field = getField(fieldName);
		if (field != null)
		{
			pattern = field.getVarValue("decimalPattern");
			currencyLabel = field.getVarValue("currencyLabel");
			String currencyPrefixStr = field.getVarValue("currencyPrefix");
			// new Boolean(String) is true only for "true" in any letter case, so any other text
			// gives false; an absent var passes null and leaves the choice to MoneyOutputFormat.
			if (currencyPrefixStr != null)
				currencyPrefix = new Boolean(currencyPrefixStr);
		}
		return MoneyOutputFormat.format(mny, locale, pattern, currencyLabel, currencyPrefix);

	}

	/**
	 * A null field means no currency label; the name-based overload below also goes through this
	 * method.
	 */
	public String format(Field field, CurrencyValue crncy) throws FormatException
	{
		String currencyLabel = null;
		if (field != null)
			currencyLabel = field.getVarValue("currencyLabel");
		return CurrencyOutputFormat.format(crncy, locale, currencyLabel);
	}

	public String format(String fieldName, CurrencyValue crncy) throws FormatException
	{
		Field field = getField(fieldName);
		return format(field, crncy);
	}

	public String format(String fieldName, CurrencyValue crncy, String formatType)
			throws FormatException
	{
		String currencyLabel = null;
		Field field = getField(fieldName);
		if (field != null)
			currencyLabel = field.getVarValue("currencyLabel");
		return CurrencyOutputFormat.format(crncy, locale, currencyLabel, formatType);
	}

	/**
	 * Builds a CurrencyField for a currency selector. The selected currency, when given, and the
	 * list are set on a CurrencyInputFormat, and its code, list and sort specifier are copied into
	 * the result.
	 */
	public CurrencyField format(String fieldName, CurrencyValue[] cList, CurrencyValue crncy)
			throws FormatException
	{
		Field field = getField(fieldName);
		String currencyLabel = null;
		if (field != null)
			currencyLabel = field.getVarValue("currencyLabel");
		CurrencyInputFormat frmt = new CurrencyInputFormat(currencyLabel, locale);
		if (crncy != null)
			frmt.setCurrency(crncy);
		frmt.setCurrencyList(cList);

		CurrencyField cField = new CurrencyField(frmt.getCurencyCode(), frmt.getCurrencyList(), frmt
				.getSortSpecifier());
		return cField;
	}

	/**
	 * Rewrites a plain string in four fixed steps: strip removes listed characters, stripExcluding
	 * keeps only listed ones, substPattern lays the remaining characters into a mask, and replace
	 * vars swap single characters. With no field the value is returned untouched; otherwise value
	 * must be non-null when strip, stripExcluding or substPattern is set.
	 */
	public String format(String fieldName, String value)
	{

		Field field = getField(fieldName);
		if (field == null)
			return value;

		/* do stripping first */
		// -------------- strip------------
		String stripChars = field.getVarValue("strip");
		if (stripChars != null)
		{

			stripChars = VFXUtil.unicodeConvert(stripChars);// converting all
			// unicode character
			// values to
			// normal.

			StringBuffer sbuff = new StringBuffer();

			for (int i = 0; i < value.length(); i++)
			{
				char v = value.charAt(i);
				// For example, strip " -" turns "12-34 5" into "12345".
				if (stripChars.indexOf(v) == -1) // char doesn't belong to the
					// stripchars
					sbuff.append(v);
			}
			value = sbuff.toString();
		}

		// -------------- strip excluding specified chars------------
		String stripExcludeChars = field.getVarValue("stripExcluding");
		if (stripExcludeChars != null)
		{

			stripExcludeChars = VFXUtil.unicodeConvert(stripExcludeChars);// converting
			// all
			// unicode
			// character
			// values
			// to
			// normal.

			StringBuffer sbuff = new StringBuffer();

			for (int i = 0; i < value.length(); i++)
			{
				char v = value.charAt(i);
				// Runs after strip, so a character removed there stays removed even if listed
				// here; for example, stripExcluding "0123456789" turns "(12) 3" into "123".
				if (stripExcludeChars.indexOf(v) != -1) // char does belong to the
					// stripExcludechars
					sbuff.append(v);
			}
			value = sbuff.toString();
		}

		// -------------------substitute--------------------------------
		String pattern = field.getVarValue("substPattern");
		if (pattern != null)
		{

			pattern = VFXUtil.unicodeConvert(pattern);// converting all
			// unicode character
			// values to
			// normal.

			int valueIndx = 0;
			String placeHolder = field.getVarValue("placeHolder");
			StringBuffer sb = new StringBuffer();
			// Each '#' takes the next input character and every other pattern character is copied.
			// The loop ends when the input is used up, unless a placeHolder var exists. For
			// example, "(###) ###" with "12345" gives "(123) 45", or "(123) 45_" with placeHolder
			// "_". Without a placeholder, literals after the last consumed character are dropped
			// ("##-" with "12" gives "12"), and input beyond the '#' slots is lost ("##" with
			// "123" gives "12").
			for (int i = 0; i < pattern.length() && (valueIndx < value.length() || placeHolder != null); i++)
			{
				if (pattern.charAt(i) != '#')
					sb.append(pattern.charAt(i));
				else if (valueIndx < value.length())
					sb.append(value.charAt(valueIndx++));
				else if (placeHolder != null && placeHolder.length() > 0)
					sb.append(placeHolder.charAt(0));
			}
			value = sb.toString();
		}

		// --replace-------------------------------
		Collection varCollection = field.getVars().values();
		Var[] vars = new Var[varCollection.size()];
		varCollection.toArray(vars);

		// Replacements run in the iteration order of the field's var map, so when one
		// replacement's target is another's source the result depends on that order.
		for (int i = 0; i < vars.length; i++)
		{

			if ((vars[i].getName()).startsWith("replace"))
			{

				{

					String replaceWith = vars[i].getName().substring(7);
					String replace = vars[i].getValue();

					if (replace != null)
					{

						replace = VFXUtil.unicodeConvert(replace);// converting
						// all
						// unicode
						// character
						// values
						// to
						// normal.

					}

					if (replace != null && replace.length() != 0 && replaceWith != null
							&& replaceWith.length() != 0)
					{

						value = value.replace(replace.charAt(0), replaceWith.charAt(0));

					}

				}

			}

		}
		return value;

	}

	// for preview format

	public String format(String fieldName, String value, String page)
	{

		// Preview variant: only stripExcludingPrv and substPrvPattern apply, with the same masking
		// rules and the shared placeHolder var; strip and replace vars are not applied here.
		Field field = getField(fieldName);
		if (field == null)
			return value;

		/* do stripping first */

		// -------------- strip excluding specified chars------------
		String stripExcludeChars = field.getVarValue("stripExcludingPrv");
		if (stripExcludeChars != null)
		{

			stripExcludeChars = VFXUtil.unicodeConvert(stripExcludeChars);// converting
			// all
			// unicode
			// character
			// values
			// to
			// normal.

			StringBuffer sbuff = new StringBuffer();
			for (int i = 0; i < value.length(); i++)
			{
				char v = value.charAt(i);
				if (stripExcludeChars.indexOf(v) != -1) // char does belong to the
					// stripExcludechars
					sbuff.append(v);
			}
			value = sbuff.toString();
		}

		// -------------------substitute--------------------------------
		String previewPattern = field.getVarValue("substPrvPattern");
		if (previewPattern != null)
		{

			previewPattern = VFXUtil.unicodeConvert(previewPattern);// converting
			// all
			// unicode
			// character
			// values
			// to
			// normal.

			int valueIndx = 0;
			String placeHolder = field.getVarValue("placeHolder");
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < previewPattern.length() && (valueIndx < value.length() || placeHolder != null); i++)
			{
				if (previewPattern.charAt(i) != '#')
					sb.append(previewPattern.charAt(i));
				else if (valueIndx < value.length())
					sb.append(value.charAt(valueIndx++));
				else if (placeHolder != null && placeHolder.length() > 0)
					sb.append(placeHolder.charAt(0));
			}
			value = sb.toString();
		}

		return value;

	}

	/**
	 * A sampleFormat var on the field overrides everything; otherwise formatType chooses the
	 * source. Time and date types ask the time or date output formatter for the configured style.
	 * Date-time types join the date and time samples with a space. Any other type reads the
	 * sampleFormat property of its DefaultFormat. formatType must be non-null.
	 */
	public String getSampleFormat(String fieldName, String formatType) throws FormatException
	{

		Field field = getField(fieldName);
		String sampleFormat = null;

		int dStyle = -1;
		int tStyle = -1;
		// getting data from field
		if (field != null)
		{
			sampleFormat = field.getVarValue("sampleFormat");
			String style = field.getVarValue("dateStyle");
			if (style != null)
				dStyle = Integer.parseInt(style);
			style = field.getVarValue("timeStyle");
			if (style != null)
				tStyle = Integer.parseInt(style);
		}
		if (sampleFormat == null)
		{

			if (formatType.equals("timeInput") || formatType.equals("timeOutput"))
				sampleFormat = TimeOutputFormat.getSampleFormat(locale, tStyle, formatType);
			else if (formatType.equals("dateInput") || formatType.equals("dateOutput"))
				sampleFormat = DateOutputFormat.getSampleFormat(locale, dStyle, formatType);
			else if (formatType.equals("dateTimeInput") || formatType.equals("dateTimeOutput"))
			{
				sampleFormat = DateOutputFormat.getSampleFormat(locale, dStyle, formatType);
				// When the date part yields null only the time sample is used, so the result never
				// starts with a lone space.
				if (sampleFormat == null)
					sampleFormat = TimeOutputFormat.getSampleFormat(locale, tStyle, formatType);
				else
					sampleFormat = Strings.concat(sampleFormat, " ", TimeOutputFormat.getSampleFormat(
							locale, tStyle, formatType));
			}
			else
			{
				DefaultFormat format = DefaultFormat.getDefaultFormat(formatType, locale);
				sampleFormat = (String) format.getProperty("sampleFormat");
			}
		}
		return sampleFormat;
	}

	/**
	 * Mirrors getSampleFormat for the symbol form, using the symbolFormat var and property and the
	 * getSymbolFormat methods of the same delegates.
	 */
	public String getSymbolFormat(String fieldName, String formatType) throws FormatException
	{

		Field field = getField(fieldName);
		String symbolFormat = null;

		int dStyle = -1;
		int tStyle = -1;
		// getting data from field
		if (field != null)
		{
			symbolFormat = field.getVarValue("symbolFormat");
			String style = field.getVarValue("dateStyle");
			if (style != null)
				dStyle = Integer.parseInt(style);
			style = field.getVarValue("timeStyle");
			if (style != null)
				tStyle = Integer.parseInt(style);
		}
		if (symbolFormat == null)
		{

			if (formatType.equals("timeInput") || formatType.equals("timeOutput"))
				symbolFormat = TimeOutputFormat.getSymbolFormat(locale, tStyle, formatType);
			else if (formatType.equals("dateInput") || formatType.equals("dateOutput"))
				symbolFormat = DateOutputFormat.getSymbolFormat(locale, dStyle, formatType);
			else if (formatType.equals("dateTimeInput") || formatType.equals("dateTimeOutput"))
			{
				symbolFormat = DateOutputFormat.getSymbolFormat(locale, dStyle, formatType);
				// Same fallback as in getSampleFormat: with no date symbol, only the time symbol
				// is returned.
				if (symbolFormat == null)
					symbolFormat = TimeOutputFormat.getSymbolFormat(locale, tStyle, formatType);
				else
					symbolFormat = Strings.concat(symbolFormat, " ", TimeOutputFormat.getSymbolFormat(
							locale, tStyle, formatType));
			}
			else
			{
				DefaultFormat format = DefaultFormat.getDefaultFormat(formatType, locale);
				symbolFormat = (String) format.getProperty("symbolFormat");
			}
		}
		return symbolFormat;
	}

}
