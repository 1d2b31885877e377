package com.s1.arch.ui.i18n;

import com.s1.arch.i18n.formatting.DefaultFormat;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.i18n.formatting.FormatterNotFoundException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 *  Widget for formatting and parsing Integer or Long values
 */
public class IntegerOutputWidget {

    /**
     * Returns a localized string representation of the given long parameter.
     * If no format pattern is specified, the default format pattern of the locale type
     * integerOutput will be used instead.
     * The returned string may contain formatting characters like grouping separators, etc.
     * @param value Input long integer value
     * @param lcl Locale to convert the value into a localized string
     * @param formatPattern Format pattern, or null to use the default
     * @return A localized string representation of the long integer value including
     * grouping separators, etc.
     * @throws FormatterNotFoundException When no appropriate NumberFormat can be found
     */
    public static String format(Long value, Locale lcl, String formatPattern) throws FormatException {
        return format(value, lcl, formatPattern, "integerOutput");
    }

    /**
     * Returns a localized string representation of the given integer parameter.
     * If no format pattern is specified, the default format pattern of the locale type
     * integerOutput will be used instead.
     * The returned string may contain formatting characters like grouping separators, etc.
     * @param value Input integer value
     * @param lcl Locale to convert the value into a localized string
     * @param formatPattern Format pattern, or null to use the default
     * @return A localized string representation of the integer value including
     * grouping separators, etc.
     * @throws FormatterNotFoundException When no appropriate DecimalFormat for integers can be found
     */
    public static String format(Integer value, Locale lcl, String formatPattern) throws FormatException {
        return format(value, lcl, formatPattern, "integerOutput");
    }

    /**
     * Shared by the public overloads. formatType picks which locale default applies when
     * formatPattern is null. A null value returns null, not an empty string.
     */
    protected static String format(Number value, Locale lcl, String formatPattern, String formatType) throws FormatException {
        if (value == null) {
            return null;
        }
        DecimalFormat nf = getFormatter(lcl, formatPattern, formatType);
        return nf.format(value);
    }

    /**
     * This method creates a Java number formatter given the specific locale context.
     * The retrieved formatter is suitable for displaying and parsing integers, according to
     * the style defined by the given format type.
     * @param lcl Current locale
     * @param pattern A pattern for the number format. If specified, it explicitly overrides the default
     * format pattern. If nothing is specified, formatType is used to determine the default pattern to
     * be used.
     * @param formatType Type of format, which can be e.g.: integerInput, integerOutput
     * @return A java.text.DecimalFormat instance according to the given locale and argument.
     * @throws FormatterNotFoundException When no appropriate DecimalFormat for integers can be found
     */
    protected static DecimalFormat getFormatter(Locale lcl, String pattern, String formatType) throws FormatException {
        // NumberFormat.getInstance returns a new object, so the integer-only and pattern changes
        // below never affect other callers.
        NumberFormat frmtr = NumberFormat.getInstance(lcl);
        // applyPattern exists only on DecimalFormat. If a locale's provider returns another
        // NumberFormat, the failure reports the format type.
        if (!(frmtr instanceof DecimalFormat)) {
            throw new FormatterNotFoundException(formatType);
        }

        DecimalFormat dfrmtr = (DecimalFormat) frmtr;
        // Parsing stops at the decimal separator, so "12.7" yields 12.
        dfrmtr.setParseIntegerOnly(true); // Always parse integers, discard decimals

        // Allow for a pattern to be null. When null, pick up the default
        if (pattern == null) {
            // The default is keyed by format type and locale, so integerInput and integerOutput
            // can resolve to different patterns.
            DefaultFormat format = DefaultFormat.getDefaultFormat(formatType, lcl);
            pattern = (String) format.getProperty("pattern");
        }

        // The pattern sets digit counts and grouping size. The locale's symbols, such as the
        // grouping and decimal separators, are kept.
        dfrmtr.applyPattern(pattern);

        return dfrmtr;
    }

}
