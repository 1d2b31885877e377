/*
 * Builds a locale-specific DecimalFormat and uses it to print BigDecimal values with a fixed
 * number of fraction digits. getFormatter starts from the JDK number format for the locale, may
 * swap in a configured grouping separator, then applies the caller's pattern or the data type's
 * default pattern.
 */
package com.s1.arch.ui.i18n.formatting;

import com.s1.arch.i18n.formatting.DecimalOutputFormat;
import com.s1.arch.i18n.formatting.DefaultFormat;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.i18n.formatting.FormatterNotFoundException;
import com.s1.arch.i18n.util.I18nUtil;
import com.s1.arch.log.CSThreadContext;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.grnds.facility.config.GrndsConfigurationEnvironment;

public class DecimalFormatter
{

	protected static DecimalFormat getFormatter(Locale lcl, String pattern, String dataType) throws FormatException
	{

		NumberFormat frmtr = NumberFormat.getInstance(lcl);
		if (!(frmtr instanceof DecimalFormat))
			throw new FormatterNotFoundException(dataType);

		DecimalFormat df = (DecimalFormat) frmtr;

		// set grouping separator.
		final Locale locale = (Locale) CSThreadContext.get("locale");
		// The configuration is looked up by the locale held in the thread context, not by lcl, so
		// the separator follows the thread's locale.
		GrndsConfigurationEnvironment envMoney = I18nUtil.getConfigEnv("com.s1.arch.i18n.formatting.DefaultFormats", locale);
		String groupingSeparator = envMoney.getProperty("decimalInput.groupingSeparator");
		if (groupingSeparator != null)
		{
			char separator = (char) Integer.decode(groupingSeparator).intValue(); // accepts
			// decimal
			// or
			// hex
			// values.
			DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
			symbols.setGroupingSeparator(separator);
			df.setDecimalFormatSymbols(symbols);
		}
		// set pattern
		if (pattern == null)
		{
			DefaultFormat format = DefaultFormat.getDefaultFormat(dataType, lcl);
			pattern = (String) format.getProperty("pattern");
		}
		// applyPattern keeps the symbols set above, so the configured grouping separator still
		// applies under the new pattern.
		df.applyPattern(pattern);

		return df;

	}

	/**
	 * This format is a fixed scale decimal format.
	 * 
	 */
	public static String format(BigDecimal value, Locale lcl, int scale) throws FormatException
	{
		DecimalFormat df = getFormatter(lcl, null, "decimalOutput"); // no
		// pattern
		df.setMinimumFractionDigits(scale);
		df.setMaximumFractionDigits(scale);
		return DecimalOutputFormat.format(value, df);
	}

}
