/*
 * Holds decimal text typed by a user and converts it to and from BigDecimal. Parsing first uses
 * the widget's own pattern, or the format type's default pattern when none is set. On failure it
 * retries with each alternate pattern in turn, taken from the widget or from the format type's
 * alternatePatterns property. Formatting goes through the DecimalOutputWidget formatter for the
 * same pattern.
 */
package com.s1.arch.ui.i18n;

import com.s1.arch.i18n.formatting.CustomFormat;
import com.s1.arch.i18n.formatting.DefaultFormat;
import com.s1.arch.i18n.formatting.FormatException;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Locale;

public class DecimalInputWidget
    extends DecimalOutputWidget
{
    protected String value;
    protected String formatPattern;
    protected String alternatePatterns;
    
    public DecimalInputWidget(String v, String fPattern, String altPattern) {
        value = v;
        formatPattern = fPattern;
        alternatePatterns = altPattern;
    }
    
    public DecimalInputWidget(String v, String fPattern) {
        this(v, fPattern, null);
    }
    
    public DecimalInputWidget(String v) {
        this(v, null, null);
    }
    
    public DecimalInputWidget() {
        this(null, null, null);
    }
    
    /**
     * Clears the value and the pattern but leaves alternatePatterns as set.
     */
    public void reset() {
        value = null;
        formatPattern = null;
    }
    
    public String getFormatPattern() {
        return formatPattern;
    }
    
    /**
     * The widget's own pattern wins; the format type's pattern property is used only when none was
     * set.
     */
    protected String getFormatPattern(Locale lcl, String formatType)
		throws FormatException
    {
        String retValue = getFormatPattern();
        if (retValue == null) {
            DefaultFormat format = DefaultFormat.getDefaultFormat(formatType, lcl);
            retValue = (String) format.getProperty("pattern");
        }
        return retValue;
    }
    
    public void setFormatPattern(String fPattern) {
        formatPattern = fPattern;
    }
    
    public String getAlternatePatterns() {
        // Blank alternates count as unset, so getDecimal then falls back to the format type's
        // defaults.
        if (alternatePatterns != null && alternatePatterns.trim().length() == 0){
            return null;
        }
        return alternatePatterns;
    }

    public void setAlternatePatterns(String altPattern) {
        alternatePatterns = altPattern;
    }

    public String getValue() {
        return value;
    }
    
    public void setValue(String value) {
        this.value = value;
    }
	
    public BigDecimal getDecimal(Locale lcl, String formatType)
		throws ParseException, FormatException
    {
        BigDecimal retValue = null;
		if (value == null || value.trim().length() == 0)
 			return null;
        // getFormatPattern() may be null here, in which case getFormatter applies the format
        // type's default pattern.
        DecimalFormat df = getFormatter(lcl, getFormatPattern(), formatType);

		try {
            retValue = parse(value, df);
        }
        catch (ParseException e) {
            // With no alternates at all, the original parse error is rethrown unchanged.
            String[]patternList = getAlternatePatterns(lcl, getAlternatePatterns(), formatType); 
            if (patternList.length == 0) {
                throw e;
            }
            for (int i = 0; i < patternList.length; i ++) {
                // applyPattern changes this same formatter, so each retry keeps the locale's
                // symbols and only the pattern differs.
                df.applyPattern(patternList[i]);
                try {
                    retValue = parse(value, df);
                    // The first alternate that parses wins; for alternates [A, B] where A fails
                    // and B succeeds, B's result is returned.
                    return retValue;
                }
                catch (ParseException pe) {
                    // Errors from alternates before the last one are swallowed; only the last
                    // alternate's error is thrown.
                    if (i >= (patternList.length - 1)) {
                        throw pe;
                    }
                }
            }
        }
        return retValue;
    }
    
    public BigDecimal getDecimal(Locale lcl)
		throws ParseException, FormatException
    {
        return getDecimal(lcl, "decimalInput");
    }
    
    public void setDecimal(BigDecimal num, Locale lcl, String formatType)
		throws FormatException
    {
        // Uses the widget's pattern, or the format type's default pattern when none is set.
        DecimalFormat df = getFormatter(lcl, getFormatPattern(), formatType);
        value = format(num, df);
    }
    
    public void setDecimal(BigDecimal num, Locale lcl)
		throws FormatException
    {
        // Formats through the decimalInput type with the widget's pattern field.
        value = format(num, lcl, formatPattern);
    }
    
    protected static BigDecimal parse(String value, DecimalFormat df)
        throws ParseException
    {
        BigDecimal deci = null;
        if (value != null) {
            // A Double result goes through Double.toString, so the BigDecimal holds its shortest
            // decimal form, 0.1 rather than the binary expansion of that double; any other Number
            // is taken by its long value.
            Number dValue = (Number) CustomFormat.parse(df, value);
            if (dValue instanceof Double) {
                deci = new BigDecimal(Double.toString(dValue.doubleValue()));
            }
            else {
                deci = new BigDecimal(Long.toString(dValue.longValue()));
            }
        }
        return deci;
    }
    
    public static String format(BigDecimal num, Locale lcl, String formatPattern)
		throws FormatException
    {
        return format(num, lcl, formatPattern, "decimalInput");
    }
}
