package com.s1.arch.ui.formatters;

import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.vfx.FormatterAction;
import com.s1.arch.ui.vfx.VFXUtil;

import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.grnds.foundation.s1assert.GrndsAsserting;

/**
 * Name: <code>TextFormatter</code>
 * 
 * Format value for text input (any characters). The mask formatter method is an
 * all-purpose method to make the text into an acceptable mask for consumption
 * by the layout/screen. If the value is non-null, the formatter will apply any
 * configured masks (strip, etc.).
 * 
 */
public class TextFormatter extends Formatter {

    /** The logical class name for tracing. */
    private final static String CLASS_NAME = "TextFormatter";

    /** The tracing tag */
    private static final String TRACE_TAG = "com.s1.arch.ui.formatting";

    /** The tracing level */
    private static final int TRACE_LEVEL = 9;

    /**
     * Masks some text (take a possibly a more "raw" value and put it into a
     * more presentable form).
     * <p>
     * 
     * Things to keep in mind:
     * <ul>
     * <li>Rules are applied using the following order: strip; stripExcluding;
     * substPattern; replace
     * <li>The following Field variables can be used to control the behaviour
     * of this method:
     * <ul>
     * <li><b>strip:</b> A segment of text to be removed from <code>String</code>
     * entry by the user. If no value has been entered (or the value was
     * effectively matching that set for the <b>strip</b> attribute), the value
     * output will be an empty string value.
     * <li><b>replace:</b> A series of optional configured single character
     * values that have been be removed from the input and then replaced with a
     * mapped String value. This allows mapped characters to be removed from
     * incoming values and replaced with other displayable characters that might
     * enhance readability or clarity.
     * <li><b>substPattern:</b> This parameter allows a Format string (using '#'
     * to represent entered user data). For example, "(###)-###-####" will take
     * a "1234567890" input value and put it into the form
     * "(123)-456-7890". Note that '#' chars are "format replacable" characters,
     * all other characters are retained in forming the output value. Unicode
     * escapes in the pattern are converted before it is applied. The parameter
     * supports the <b>placeHolder</b> parameter described below to set
     * ''filler'' characters to represent unreferenced '#' chars in the
     * substitution pattern.
     * <li><b>placeHolder</b>: Its first character is used to fill the '#'
     * chars of the <code>substPattern</code> parameter in the event these
     * values do not exist in the input string. The <code>substPattern</code>
     * <b>must</b> be defined to use this parameter.
     * </ul>
     * </ul>
     * <p>
     * 
     * @param value
     *            the current value of the object
     * @param fa
     *            The instance of the formatter action configured for this
     *            formatter
     * @param field
     *            The instance of the field configured for this formatter
     * @param formattedValues
     *            The results of the formatting (layout code to use by View
     *            page).
     * @param request
     *            The request instance making this request
     * @param application
     *            The context instance for this request.
     * 
     * @throws com.s1.arch.i18n.formatting.FormatException
     *             The value could not be properly formatted as a String using
     *             provided criteria.
     * 
     */
    public void mask(Object value, FormatterAction fa,
        Field field, HashMap formattedValues, HttpServletRequest request,
        ServletContext application) throws FormatException {

        final String METHOD_NAME = "mask";

        // A null value returns without writing anything to formattedValues.
        try {

            // if null, we don't have much to do
            if (value == null)
                return;

            // Ensure that we are working with a string
            GrndsAsserting.precondition(value instanceof String,
                    "mask formatter cannot be used on "
                            + value.getClass().getName());

            // strip the configured characters from the value
            String sValue = (String) value;
            // Stripping runs before the pattern, so the '#' positions are filled only from the
            // characters that remain. stripExcluding then works on the already stripped text.
            sValue = VFXUtil.strip(sValue, field);
            sValue = VFXUtil.stripExcluding(sValue, field);

            // apply the substitution pattern
            String pattern = field.getVarValue("substPattern");
            if (pattern != null) {
                // convert unicode characters to OUTPUT Character
                pattern = VFXUtil.unicodeConvert(pattern);

                // substitutes characters matching the '#' charatecter of the
                // format pattern with the value characters in order.
                // Without a placeholder the iteration ends once the value is
                // exhausted. With a placeholder the whole pattern is
                // processed, and its first character fills every '#' left
                // over (an empty placeholder fills nothing).
                int valueIndx = 0;
                // An empty placeHolder still forces the whole pattern to be walked, so literals
                // are kept but no '#' is filled: "(###)" with "1" gives "(1)".
                String placeHolder = field.getVarValue("placeHolder");
                StringBuffer sb = new StringBuffer();

                // Without a placeholder the loop stops as soon as the value runs out, so trailing
                // literals are dropped: "(###)" with "123" gives "(123". With a placeholder the
                // whole pattern is walked. Value characters beyond the number of '#' in the
                // pattern are always dropped.
                for (int i = 0; i < pattern.length()
                        && (valueIndx < sValue.length() || placeHolder != null); i++) {
                    if (pattern.charAt(i) != '#') {
                        sb.append(pattern.charAt(i)); // an inserted character
                    } else {
                        // only want to substitute '#' for a value character if
                        // there is one (still left in the String value)
                        if (valueIndx < sValue.length()) {
                            sb.append(sValue.charAt(valueIndx));
                            valueIndx++;

                        } else if (placeHolder != null
                                && placeHolder.length() > 0) {
                            // Example: "(###)-###" with "12345" and placeHolder "_" gives
                            // "(123)-45_". Without placeHolder the same input gives "(123)-45".
                            sb.append(placeHolder.charAt(0));
                        }

                    }
                }

                // The pattern result replaces the value. Character replacement runs afterwards, so
                // it also applies to the pattern's own literals.
                sValue = sb.toString();
            }

            // character substition
            sValue = VFXUtil.replace(sValue, field);

            // Once done, replace the formatted value
            formattedValues.put(field.getKey(), sValue);

        } catch (Exception e) {
            // Every failure is traced and rethrown as a FormatException that carries only the
            // original text.
            CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
            throw new FormatException(
                    "unexpected error formatting the field: " + e.toString());
        }
    }
}
