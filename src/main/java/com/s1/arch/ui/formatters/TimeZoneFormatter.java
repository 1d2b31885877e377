package com.s1.arch.ui.formatters;

import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.ui.vfx.FormatterAction;
import com.s1.arch.utilities.Strings;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;

/**
 * Name: TimeZoneFormatter
 * =================================================
 * 
 * Class for convert timezone to a display friendly value.
 * 
 */
public class TimeZoneFormatter extends Formatter {

    /** The logical class name */
    private static final String CLASS_NAME = "TimeZoneFormatter";

    /** The tracing tag */
    private static final String TRACE_TAG = "com.s1.arch.ui.formatting";

    /** The tracing level */
    private static final int TRACE_LEVEL = 9;

    /**
     * This method is triggered by the FormatterAction handling a get/post,
     * formats Time zone list into the object HashMap for UI consumption based
     * on its configuration. The following extensions available:
     * <ul>
     * <li>List options (select dropdown).
     * </ul>
     * 
     * @param value
     *            The value to format
     * @param fa
     *            The FormatterAction configuration for this formatting.
     * @param field
     *            The Field configuration for this formatting.
     * @param formattedValues
     *            The results of the formatting (layout code to use by View
     *            page).
     * @param request
     *            The request instance making this request
     * @param application
     *            The context instance for this request.
     * @throws com.s1.arch.i18n.formatting.FormatException
     *             The value could not be properly formatted as a String using
     *             provided criteria.
     * 
     */
    public void formatInputTimeZone(Object value, FormatterAction fa,
        Field field, HashMap formattedValues, HttpServletRequest request,
        ServletContext application) throws FormatException {

        final String METHOD_NAME = "formatInputTimeZone";

        // The value is a TimeZone or null
        try {
            // find out what locale we should use
            Locale lcl = CustomRequestUtils.getLocale(request);
            // The selected zone is stored by its ID. A null value stores no selection.
            TimeZone tzone = (TimeZone) value;
            if (tzone != null) {
                formattedValues.put(field.getKey(), tzone.getID());
            }

            // Every available ID becomes an option, so aliases of the same zone appear as separate
            // entries. Unlike the region lists, there is no placeholder option.
            String[] zoneIds = TimeZone.getAvailableIDs();
            FormattedOption[] options = new FormattedOption[zoneIds.length];
            for (int i = 0; i < zoneIds.length; i++) {
                tzone = TimeZone.getTimeZone(zoneIds[i]);
                options[i] = new FormattedOption(tzone.getID(), getLabel(tzone,
                    lcl));
            }
            // The options are ordered by the comparator for the request locale.
            Arrays.sort(options, new FormattedOptionComparator(lcl));

            // The options are stored as a FormattedOption[], not as the Object[] the region lists
            // store.
            formattedValues.put(field.getKey() + ".options", options);

        } catch (Exception e) {
            CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
            throw new FormatException(
                    "unexpected error formatting the field: " + e.toString());
        }
    }

    /**
     * This method is triggered by the FormatterAction handling a get/post for
     * a View page, formats time zone into the formatting HashMap for UI
     * consumption based on its configuration.
     * 
     * @param tzone
     *            The value to format
     * @param fa
     *            The FormatterAction configuration for this formatting.
     * @param field
     *            The Field configuration for this formatting.
     * @param formattedValues
     *            The results of the formatting (layout code to use by View
     *            page).
     * @param request
     *            The request instance making this request
     * @param application
     *            The context instance for this request.
     * @throws com.s1.arch.i18n.formatting.FormatException
     *             The value could not be properly formatted as a String using
     *             provided criteria.
     * 
     */
    public void formatOutputTimeZone(Object tzone, FormatterAction fa,
        Field field, HashMap formattedValues, HttpServletRequest request,
        ServletContext application) throws FormatException {

        final String METHOD_NAME = "formatOutputTimeZone";

        try {
            Locale lcl = CustomRequestUtils.getLocale(request);

            TimeZone value = null;
            if (tzone != null) {
                if (tzone instanceof TimeZone) {
                    value = (TimeZone) tzone;
                } else if (tzone instanceof String) {
                    String id = ((String) tzone).trim();
                    if (id.length() != 0) {
                        // TimeZone.getTimeZone returns the GMT zone for an unrecognized ID, so an
                        // unknown id shows the GMT label and does not fail.
                        value = TimeZone.getTimeZone(id);
                    }
                } else {
                    throw new FormatException(
                    "The bean property is neither a timezone nor a valid timezone id");
                }

                // A blank id leaves formattedValues untouched.
                if (value != null) {
                    formattedValues.put(field.getKey(), getLabel(value, lcl));
                }

            }
        } catch (Exception e) {
            // Every failure is traced and rethrown as a FormatException that carries only the
            // original text.
            CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
            throw new FormatException(
                    "unexpected error formatting the field: " + e.toString());
        }

    }

    /**
     * Get the time zone description
     * 
     * @param tZone
     *            The <code>TimeZone</code> value to format
     * @param lcl
     *            The local to be used for lookups.
     * @return The display name followed by the time zone id
     * 
     */
    protected String getLabel(TimeZone tZone, Locale lcl) {
        // The label is the display name in the request locale, then two spaces, a dash and two
        // spaces, then the ID, for example "Central European Time  -  Europe/Paris".
        // getDisplayName gives the long standard-time name, so the label never shows a
        // daylight-saving name.
        return Strings.concat(tZone.getDisplayName(lcl), "  -  ", tZone.getID());
    }
}
