/*
 * Holds the text of an integer input field and its optional pattern, and converts between that
 * text and Long or Integer values for a locale. Both parsing and formatting use the inherited
 * getFormatter with the "integerInput" format type, so a null pattern falls back to that type's
 * locale default. Blank text reads as null, and setting a null number stores null text.
 */
package com.s1.arch.ui.i18n;

import com.s1.arch.i18n.formatting.CustomFormat;
import com.s1.arch.i18n.formatting.DefaultFormat;
import com.s1.arch.i18n.formatting.FormatException;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 *  Widget for formatting and parsing Integer or Long values
 */
public class IntegerInputWidget extends IntegerOutputWidget {

    /**
     * Raw field text, either as typed or as produced by setNumber; null or blank text means no
     * number.
     */
    protected String value;

    /**
     * Pattern handed to getFormatter; null means the locale default for integerInput is used.
     */
    protected String formatPattern;

    public IntegerInputWidget(String value, String formatPattern) {
        this.value = value;
        this.formatPattern = formatPattern;
    }

    public IntegerInputWidget(String value) {
        this(value, null);
    }

    public IntegerInputWidget() {
        this(null, null);
    }

    /**
     * Leaves an empty string rather than null; getNumber treats both the same way.
     */
    public void reset() {
        value = "";
        formatPattern = null;
    }

    public String getFormatPattern() {
        return formatPattern;
    }

    /**
     * Resolves the pattern the same way getFormatter does, giving the explicit pattern or the
     * format type's locale default without building a formatter.
     */
    protected String getFormatPattern(Locale lcl, String formatType) throws FormatException {
        // Allow for a pattern to be null. When null, pick up the default
        String pattern = getFormatPattern();
        if (pattern == null) {
            DefaultFormat format = DefaultFormat.getDefaultFormat(formatType, lcl);
            pattern = (String) format.getProperty("pattern");
        }
        return pattern;
    }

    public void setFormatPattern(String pattern) {
        formatPattern = pattern;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private Number getNumber(Locale lcl) throws ParseException, FormatException {
        // Whitespace-only text also counts as empty, so "  " makes getLong and getInteger return
        // null instead of failing to parse.
        if (value == null || value.trim().length() == 0) {
            return null;
        }

        // getFormatter turns on integer-only parsing, so digits after the decimal separator are
        // not kept.
        DecimalFormat df = getFormatter(lcl, getFormatPattern(), "integerInput");
        return (Number) CustomFormat.parse(df, value);
    }

    public Long getLong(Locale lcl) throws ParseException, FormatException {
        Number parsedValue = getNumber(lcl);
        if (parsedValue == null) {
            return null;
        }

        if (parsedValue instanceof Long) {
            return (Long)parsedValue;
        } else {
            return new Long(parsedValue.longValue());
        }
    }

    public Integer getInteger(Locale lcl) throws ParseException, FormatException {
        Number parsedValue = getNumber(lcl);
        if (parsedValue == null) {
            return null;
        }

        if (parsedValue instanceof Integer) {
            return (Integer)parsedValue;
        }

        // A parsed result that is not already an Integer has its long value range-checked. For
        // "3000000000", 3000000000 exceeds 2147483647, so a ParseException at offset 0 is thrown
        // instead of returning a truncated intValue.
        if (parsedValue.longValue() > Integer.MAX_VALUE || parsedValue.longValue() < Integer.MIN_VALUE) {
            throw new ParseException("parsed value is not an integer", 0);
        }

        return new Integer(parsedValue.intValue());
    }

    private void setNumber(Number numberValue, Locale lcl) throws FormatException {
            DecimalFormat df = getFormatter(lcl, getFormatPattern(), "integerInput");
            // A null number clears the text, as getNumber reads no text as null.
            value = numberValue == null ? null : df.format(numberValue);
        }

    public void setLong(Long longValue, Locale lcl) throws FormatException {
        setNumber(longValue, lcl);
    }

    private void setInteger(Integer integerValue, Locale lcl) throws FormatException {
        setNumber(integerValue, lcl);
    }

    /**
     * Hides the parent's static format and uses the integerInput default pattern instead of
     * integerOutput, so the text matches what getNumber parses back.
     */
    public static String format(Integer integerValue, Locale lcl, String formatPattern) throws FormatException {
        return format(integerValue, lcl, formatPattern, "integerInput");
    }

    public static String format(Long longValue, Locale lcl, String formatPattern) throws FormatException {
        return format(longValue, lcl, formatPattern, "integerInput");
    }
}
