/*
 * Formats BigDecimal values as locale-specific text through a DecimalFormat built for the locale,
 * using either an explicit pattern or the format type's default pattern. The same formatter and
 * the pipe-separated alternate pattern list also serve parsing in DecimalInputWidget.
 */
package com.s1.arch.ui.i18n;

import com.s1.arch.i18n.formatting.DefaultFormat;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.i18n.formatting.FormatterNotFoundException;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;

public class DecimalOutputWidget
{
    public static String format(BigDecimal num, DecimalFormat df)
        throws FormatException
    {
        // A null number formats to null.
        if (num == null)
            return null;
        // The BigDecimal itself is formatted, so no digit is lost to double precision.
        return df.format(num);
    }
    
    public static String format(BigDecimal num, Locale lcl, String formatPattern, String formatType)
		throws FormatException
    {
        DecimalFormat df = getFormatter(lcl, formatPattern, formatType);
        return format(num, df);
    }
    
    public static String format(BigDecimal num, Locale lcl, String formatPattern)
		throws FormatException
    {
        return format(num, lcl, formatPattern, "decimalOutput");
    }
    
    protected static DecimalFormat getFormatter(Locale lcl, String pattern, String formatType)
		throws FormatException
    {
        NumberFormat frmtr = NumberFormat.getInstance(lcl);
        // A locale whose number format is not a DecimalFormat cannot take a pattern, so a
        // FormatterNotFoundException naming the format type is thrown instead.
        if (!(frmtr instanceof DecimalFormat))
			throw new FormatterNotFoundException(formatType);
		DecimalFormat df = (DecimalFormat) frmtr;
		if (pattern == null) {
			DefaultFormat format = DefaultFormat.getDefaultFormat(formatType, lcl);
			pattern = (String) format.getProperty("pattern");
		}
		// The pattern replaces the locale's default pattern, while the locale's symbols, such as
		// its decimal separator, stay.
		df.applyPattern(pattern);
		return df;
    }

    /**
     * The formatter of the pattern; without one, the format type's default pattern shows exactly
     * the given number of decimals, such as a currency's scale.
     */
    protected static DecimalFormat getFormatter(Locale lcl, String pattern, String formatType, int decimals)
		throws FormatException
    {
        DecimalFormat df = getFormatter(lcl, pattern, formatType);
        // Setting the minimum and the maximum to the same count means that with decimals 2, 1.5
        // shows two fraction digits and 1.257 rounds to 1.26; an explicit pattern keeps its own
        // digit rules.
        if (pattern == null) {
            df.setMinimumFractionDigits(decimals);
            df.setMaximumFractionDigits(decimals);
        }
        return df;
    }

    public static String[] getAlternatePatterns(Locale lcl, String pattern, String formatType)
    	throws FormatException
    {
       	String[] retValue = null;
       	// When no pattern is given, the format type's alternatePatterns property is used.
       	if (pattern == null) {
       		DefaultFormat format = DefaultFormat.getDefaultFormat(formatType, lcl);
			pattern = (String) format.getProperty("alternatePatterns");
		}
		if (pattern == null || pattern.trim().length() == 0) {
			retValue = new String[0];
		}
		else {
			// Splits on | and trims each token, so "#,##0.00 | 0.00" yields two patterns; blank or
			// missing input yields an empty array.
			StringTokenizer st = new StringTokenizer(pattern, "|", false);
			int count = st.countTokens();
            retValue = new String[count];
            for (int i = 0; i < count; i ++) {
                retValue[i] = st.nextToken().trim();
            }
            // Zero tokens occur only for text made of separators alone, which is then kept whole
            // as one pattern.
            if (count == 0) {
                retValue = new String[1];
                retValue[0] = pattern.trim();
           }
        }
        return retValue;
    }
}
