package com.s1.arch.ui.formatters;

import com.s1.arch.i18n.country.CountryTable;
import com.s1.arch.i18n.country.CountryUnknownException;
import com.s1.arch.i18n.country.CountryValue;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.i18n.state.NoStatesException;
import com.s1.arch.i18n.state.StateTable;
import com.s1.arch.i18n.state.StateUnknownException;
import com.s1.arch.i18n.state.StateValue;
import com.s1.arch.i18n.util.I18nUtil;
import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.ui.vfx.FormatterAction;
import com.s1.arch.utilities.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;

/**
 * Name: RegionFormatter
 * =================================================
 * 
 * A formatter for displaying the Region related information(State, Country).
 * 
 */
public class RegionFormatter extends Formatter {

    /**
     * The Resource label(key) for the "---select country---" option at the
     * begining of the country list.
     */
    private static String COUNTRY_DEFAULT = "Country.default";

    /**
     * The Resource label(key) for the "---select state---" option at the
     * begining of the state list.
     */
    private static String STATE_DEFAULT = "State.default";

    /**
     * The Resource label(key) for the "---select region---" option at the
     * begining of the region list.
     */
    private static String REGION_DEFAULT = "Region.default";

    /** The logical class name */
    private static final String CLASS_NAME = "RegionFormatter";

    /** The tracing tag */
    private static final String TRACE_TAG = "com.s1.arch.ui.formatting";

    /** The tracing level */
    private static final int TRACE_LEVEL = 9;

    /**
     * This method is triggered by the FormatterAction handling a get/post,
     * formats a country list into the object HashMap for UI consumption based
     * on its configuration. The following extensions available:
     * <ul>
     * <li>List options (select dropdown)
     * <li>The "---select country---" option at the top of the list is read
     * from the "com.s1.arch.i18n.country" resource using the "Country.default"
     * key.
     * </ul>
     * 
     * @param cValue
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
    public void formatInputCountry(Object cValue, FormatterAction fa,
        Field field, HashMap formattedValues, HttpServletRequest request,
        ServletContext application) throws FormatException {

        final String METHOD_NAME = "formatInputCountry";

        // The value is a "Country" value or null
        try {
            // find out what locale we should use
            Locale lcl = CustomRequestUtils.getLocale(request);

            // Convert the passed value to the appropriate Country (if any)
            CountryValue country = (CountryValue) cValue;
            // The selected value is stored as its alpha3 code. With a null value no selection is
            // stored and only the option list is produced.
            if (country != null) {
                formattedValues.put(field.getKey(),
                    country.getIsoAlpha3Code());
            }

            CountryValue[] countryList = CountryTable.getCountriesList();

            // Convert the Field vars into guideence for determining which
            // value
            // should be used as the labels for the values
            String label = null;
            if (field != null) {
                label = field.getVarValue("label");
            }

            String defaultCountrySelect = I18nUtil.getProperty(
                "com.s1.arch.i18n.country", COUNTRY_DEFAULT, lcl);

            // Add the visual placeholder prompt at the top of the list
            // (initial empty list value)
            ArrayList listOptions = new ArrayList();
            // The placeholder is added before the country options are sorted, so locale ordering
            // cannot move it off the top.
            listOptions.add(new FormattedOption("", defaultCountrySelect));

            // Generate the list items for use by the view
            // that represent the current set of countries.

            // The items are sorted according to locale. Entries with an
            // empty code or the '+++' "country" code are left out.

            int i;
            ArrayList options = new ArrayList();
            for (i = 0; i < countryList.length; i++) {
                // Entries with an empty alpha3 code or the "+++" code never become options.
                if (!countryList[i].getIsoAlpha3Code().equals("")
                        && !countryList[i].getIsoAlpha3Code().equals("+++")) {
                    options.add(new FormattedOption(countryList[i]
                            .getIsoAlpha3Code(), getLabel(countryList[i],
                            label, lcl)));
                }
            }
            Object[] objs = options.toArray();
            // Only the country options are sorted, and the comparator uses the request locale.
            Arrays.sort(objs, new FormattedOptionComparator(lcl));

            listOptions.addAll(Arrays.asList(objs));

            // The array holds the placeholder followed by the sorted countries. The view reads it
            // under the field key plus ".options".
            formattedValues.put(field.getKey() + ".options",
                listOptions.toArray());
        } catch (Exception e) {
            // Every failure, including a value of the wrong type failing the cast above, is traced
            // and rethrown as a FormatException that carries only the text of the original
            // exception.
            CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
            throw new FormatException(
                    "unexpected error formatting the field: " + e.toString());
        }
    }

    /**
     * This method is triggered by the FormatterAction handling a get/post,
     * formats the country into the formatting HashMap for UI consumption based
     * on its configuration. The <code>label</code> var of the Field selects
     * the label ("description", the default, or "isoCode").
     * 
     * @param cValue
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
    public void formatOutputCountry(Object cValue, FormatterAction fa,
        Field field, HashMap formattedValues, HttpServletRequest request,
        ServletContext application) throws FormatException {

        final String METHOD_NAME = "formatOutputCountry";

        // This could be a non-empty String or "Country" value
        try {
            // find out what locale we should use
            Locale lcl = CustomRequestUtils.getLocale(request);

            CountryValue value = null;
            // A null value, or a blank code, leaves formattedValues untouched.
            if (cValue != null) {
                if (cValue instanceof CountryValue) {
                    value = (CountryValue) cValue;
                } else if (cValue instanceof String) {
                    // A String is taken as an alpha3 code. Trimming lets padded and unpadded codes
                    // resolve alike, and an unknown code fails in getCountry.
                    String alpha3Code = ((String) cValue).trim();
                    if (alpha3Code.length() != 0) {
                        value = RegionFormatter.getCountry(alpha3Code);
                    }
                } else {
                    // The handler below catches this FormatException and wraps it again, so the
                    // caller sees it inside the "unexpected error" message.
                    throw new FormatException(
                    "The bean property is neither a state nor a valid iso state cd");
                }

                String label = null;

                if (field != null) {
                    label = field.getVarValue("label");
                }

                // The label var chooses the text. Null or "description" gives the localized
                // description, and "isoCode" gives the alpha3 code. If the description lookup
                // returns null, the code is used instead.
                if (value != null) {
                    formattedValues.put(field.getKey(), getLabel(value, label,
                        lcl));
                }
            }

        } catch (Exception e) {
            CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
            throw new FormatException(
                    "unexpected error formatting the field: " + e.toString());
        }
    }

    /**
     * This method is triggered by the FormatterAction handling a get/post,
     * formats a State list into the object HashMap for UI consumption
     * based on its configuration. The following extensions available:
     * <ul>
     * <li>List options (select dropdown).
     * <li>The "---select state---" option at the top of the list is read from
     * the "com.s1.arch.i18n.state" resource using the "State.default" key.
     * </ul>
     * 
     * If the country has no states, the list only holds the "---select
     * state---" option.
     * 
     * @param sValue
     *            The value to format
     * @param field
     *            The Field configuration for this formatting. The following
     *            extensions available:
     *            <ul>
     *            <li><code>label</code> which label to use (description or
     *            'isoCode').
     *            <li><code>alpha3Country</code> the alpha3 code of the
     *            country whose states are listed. If it is missing, the
     *            country of the request locale is used.
     *            </ul>
     * @param fa
     *            The FormatterAction configuration for this formatting.
     * @param formattedValues
     *            The results of the formatting. The following extensions
     *            available:
     *            <ul>
     *            <li>The formatted value
     *            <li>The list options (object array)
     *            </ul>
     *            The view will use these values to control the appropriate
     *            population and display state value elements.
     * 
     * @param request
     *            The request instance making this request
     * @param application
     *            The context instance for this request.
     * @throws com.s1.arch.i18n.formatting.FormatException
     *             The value could not be properly formatted as a String using
     *             provided criteria.
     * 
     */
    public void formatInputState(Object sValue, FormatterAction fa,
        Field field, HashMap formattedValues, HttpServletRequest request,
        ServletContext application) throws FormatException {

        final String METHOD_NAME = "formatInputState";

        try {

            String countryAlpha3Code = null;
            // find out what locale we should use
            Locale lcl = CustomRequestUtils.getLocale(request);

            // Convert the passed value to the approrpiate State (if any)
            StateValue state = (StateValue) sValue;
            if (state != null) {
                // The selected state is stored as its iso code element.
                formattedValues.put(field.getKey(), state.getIsoCodeElement());
            }

            if (field != null) {
                countryAlpha3Code = field.getVarValue("alpha3Country");
            }
            // if use default, use current locale
            if ((countryAlpha3Code == null)
                    || (countryAlpha3Code.trim().length() == 0)) {
                // A missing or blank alpha3Country var falls back to the request locale's country.
                // Locale.getISO3Country returns an empty string for a locale without a country. It
                // throws MissingResourceException when no three-letter code exists, and the outer
                // handler catches that.
                countryAlpha3Code = lcl.getISO3Country();
            }

            StateValue[] stateList;
            try {
                // A country without states gives an empty state list.
                CountryValue val = CountryTable
                        .getByIsoAlpha3Code(countryAlpha3Code);
                stateList = I18nUtil.getStatesList(val);
            } catch (CountryUnknownException e) {
                // The outer handler wraps both of these messages again.
                throw new FormatException("Country code is invalid");
            } catch (StateUnknownException e) {
                throw new FormatException("State  is invalid");
            } catch (NoStatesException e) {
                // A country without states still yields a list, holding only the placeholder.
                stateList = new StateValue[0];
            }

            // Convert the Field vars into guideence for determining which value
            // should be used as the labels for the values
            String label = null;

            if (field != null) {
                label = field.getVarValue("label");
            }

            // Generate the sorted list items for use by the view
            // that represent the states of the selected country.
            ArrayList listOptions = new ArrayList();

            String defaultStateSelect = I18nUtil.getProperty(
                "com.s1.arch.i18n.state", STATE_DEFAULT, lcl);
            // Add the visual placeholder prompt at the top of the list (initial
            // empty list value)
            listOptions.add(new FormattedOption("", defaultStateSelect));

            // generate the state list options
            FormattedOption[] options = new FormattedOption[stateList.length];
            for (int i = 0; i < stateList.length; i++) {
                options[i] = new FormattedOption(stateList[i]
                        .getIsoCodeElement(), getLabel(stateList[i], label,
                        lcl));
            }
            // Only the state options are sorted. The placeholder was added before them and stays
            // first.
            Arrays.sort(options, new FormattedOptionComparator(lcl));
            listOptions.addAll(Arrays.asList(options));

            formattedValues.put(field.getKey() + ".options",
                listOptions.toArray());

        } catch (Exception e) {
            CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
            throw new FormatException(
                    "unexpected error formatting the field: " + e.toString());
        }
    }

    /**
     * This method is triggered by the FormatterAction handling a get/post for
     * a View page, formats the State into the formatting HashMap for UI
     * consumption based on its configuration. The <code>label</code> var of
     * the Field selects the label ("description", the default, or "isoCode").
     * 
     * @param sValue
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
    public void formatOutputState(Object sValue, FormatterAction fa,
        Field field, HashMap formattedValues, HttpServletRequest request,
        ServletContext application) throws FormatException {

        final String METHOD_NAME = "formatOutputState";

        try {

            Locale lcl = CustomRequestUtils.getLocale(request);

            StateValue value = null;
            if (sValue != null) {
                if (sValue instanceof StateValue) {
                    value = (StateValue) sValue;
                } else if (sValue instanceof String) {
                    // A String is taken as a state iso code and resolved through getState, which
                    // throws when no state is found. A blank code leaves formattedValues untouched.
                    String isoCode = ((String) sValue).trim();
                    if (isoCode.length() != 0) {
                        value = RegionFormatter.getState(isoCode);
                    }
                } else {
                    throw new FormatException(
                    "The bean property is neither a state nor a valid iso state cd");
                }

                String label = null;

                if (field != null) {
                    label = field.getVarValue("label");
                }

                if (value != null) {
                    formattedValues.put(field.getKey(), getLabel(value, label,
                        lcl));
                }

            }
        } catch (Exception e) {
            CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
            throw new FormatException(
                    "unexpected error formatting the field: " + e.toString());
        }

    }

    /**
     * This method is triggered by the FormatterAction handling a get/post,
     * formats region list (the states of every country, grouped by country)
     * into the object HashMap for UI consumption based on its
     * configuration. The following extensions available:
     * <ul>
     * <li>List options (select dropdown)
     * <li>The "---select region---" option at the top of the list is read
     * from the "com.s1.arch.i18n.state" resource using the "Region.default"
     * key.
     * </ul>
     * 
     * @param sValue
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
    public void formatInputRegion(Object sValue, FormatterAction fa,
        Field field, HashMap formattedValues, HttpServletRequest request,
        ServletContext application) throws FormatException {

        final String METHOD_NAME = "formatInputRegion";

        try {

            // find out what locale we should use
            Locale lcl = CustomRequestUtils.getLocale(request);

            // Convert the passed value to the appropriate State (if any)
            StateValue state = (StateValue) sValue;

            if (state != null) {
                formattedValues.put(field.getKey(), state.getIsoCodeElement());
            }

            // Convert the Field vars into guideence for determining
            // which value should be used as the labels for the values
            String label = null;

            if (field != null) {
                label = field.getVarValue("label");
            }

            String defaultRegionSelect = I18nUtil.getProperty(
                "com.s1.arch.i18n.state", REGION_DEFAULT, lcl);
            // Add the visual placeholder prompt at the top of the list
            // (initial empty list value)
            ArrayList listOptions = new ArrayList();
            // The placeholder is added first and is never sorted, so it is always the first
            // option.
            listOptions.add(new FormattedOption("", defaultRegionSelect));

            // States of all countries go into one list. Each country with
            // states adds a header option (empty value) followed by its
            // sorted states; countries without states add nothing.

            int i;
            CountryValue[] countryList = CountryTable.getCountriesList();
            // Countries are visited in table order and are not sorted. Each one adds its header
            // and sorted states, or nothing.
            for (i = 0; i < countryList.length; i++) {
                listOptions.addAll(RegionFormatter.getStateListOptions(
                    countryList[i], label, lcl));
            }

            formattedValues.put(field.getKey() + ".options",
                listOptions.toArray());
        } catch (Exception e) {
            CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
            throw new FormatException(
                    "unexpected error formatting the field: " + e.toString());
        }

    }

    /**
     * Get the state description
     * 
     * @param value
     *            The <code>StateValue</code> value to format
     * @param label
     *            The label (description "description" or "isoCode") to be used
     * @param lcl
     *            The local to be used for lookups.
     * @return The label; the iso code if no description is found
     * 
     */
    protected static String getLabel(StateValue value, String label, Locale lcl) {
        String output = null;

        // A null label var behaves like "description".
        if (label == null) {
            output = I18nUtil.getStateDescription(value, lcl);
        } else if (label.equals("description")) {
            output = I18nUtil.getStateDescription(value, lcl);
        } else if (label.equals("isoCode")) {
            output = value.getIsoCodeElement();
        }

        // Covers both a missing description and an unrecognized label var, since either leaves
        // output null.
        if (output == null)
            output = value.getIsoCodeElement();

        return output;
    }

    /**
     * Get the country description
     * 
     * @param value
     *            The <code>CountryValue</code> value to format
     * @param label
     *            The label (description "description" or "isoCode") to be used
     * @param lcl
     *            The local to be used for lookups.
     * @return The label; the iso alpha3 code if no description is found
     * 
     */
    protected static String getLabel(CountryValue value, String label,
        Locale lcl) {
        String output = null;

        if (label == null) {
            output = I18nUtil.getCountryDescription(value, lcl);
        } else if (label.equals("description")) {
            output = I18nUtil.getCountryDescription(value, lcl);
        } else if (label.equals("isoCode")) {
            output = value.getIsoAlpha3Code();
        }

        // As with states, a missing description or an unrecognized label var falls back to the
        // alpha3 code.
        if (output == null) {
            output = value.getIsoAlpha3Code();
        }
        return output;
    }

    /**
     * Find a state value starting from the countries list. The state table
     * is searched once a country with states is found.
     * 
     * @param isoCode
     *            The iso state cd to find it's instance.
     * @throws com.s1.arch.i18n.formatting.FormatException
     *             The state could not be found.
     * 
     */
    protected static StateValue getState(String isoCode) throws FormatException {
        int j;
        CountryValue[] countryList = CountryTable.getCountriesList();

        int sz = countryList.length;
        StateValue val = null;

        for (j = 0; j < sz; j++) {

            try {
                StateValue[] stateList = I18nUtil
                        .getStatesList(countryList[j]);

                // The state table is consulted only once, at the first country in table order
                // whose state list is non-empty. The lookup takes the iso code alone, so the
                // country loop only decides whether and when that lookup runs.
                if (stateList.length > 0) {
                    StateTable st = StateTable.getInstance();
                    val = st.getByIsoCodeElement(isoCode);
                    // The loop stops after the first lookup even when it returned null. A
                    // StateUnknownException from the lookup skips this break, so the next country
                    // with states runs the same lookup again.
                    break;
                }
            } catch (NoStatesException e) {
                e.printStackTrace();
            } catch (StateUnknownException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Any other failure ends the search at once and keeps only the message text.
                throw new FormatException(e.getMessage());
            }
        }

        // Null here means no lookup returned a state. This includes the case where no country has
        // states at all.
        if (val == null) {
            throw new FormatException("State not found for " + isoCode);
        }

        return val;
    }

    /**
     * Find a country value.
     * 
     * @param alpha3
     *            The iso alpha3 cd code to find it's instance.
     * @throws com.s1.arch.i18n.formatting.FormatException
     *             The country could not be found.
     * 
     */
    protected static CountryValue getCountry(String alpha3)
            throws FormatException {
        CountryValue cValue = null;

        try {
            // Any lookup failure becomes a FormatException whose message ends with the requested
            // code.
            cValue = CountryTable.getByIsoAlpha3Code(alpha3);
        } catch (Exception e) {
            throw new FormatException(e.getMessage()
                    + " Cannot find country for " + alpha3);
        }

        return cValue;
    }

    /**
     * Get the state list for the country
     * 
     * @param country
     *            The <code>CountryValue</code> value to format
     * @param label
     *            The label (description "description" or "isoCode") to be used
     * @param lcl
     *            The local to be used for lookups.
     * 
     * @return The generated list
     * 
     * @throws com.s1.arch.i18n.formatting.FormatException
     *             The value could not be properly formatted as a String using
     *             provided criteria.
     * 
     */
    protected static ArrayList getStateListOptions(CountryValue country,
        String label, Locale lcl) throws FormatException {
        ArrayList listOptions = new ArrayList();

        // Generate the list items for use by the view
        // that represent the current set of states (valid for the requested
        // locale)

        try {

            // The "+++" entry adds nothing to the region list, just as it is left out of the
            // country list.
            if (country.getIsoAlpha3Code().equals("+++")) {
                return listOptions;
            }

            StateValue[] stateList = I18nUtil.getStatesList(country);
            int stateSz = stateList.length;

            if (stateSz > 0) {
                // The header holds the localized country description between dashes, for example
                // "-----------" + description + "-------------". Like the list placeholder, its
                // value is empty.
                String header = Strings.concat("-----------", I18nUtil
                        .getCountryDescription(country, lcl),
                    "-------------");
                FormattedOption listHeader = new FormattedOption("", header);
                // If this is the current locale country, set as
                // the initial list item
                if (country.getIsoAlpha3Code().equals(lcl.getISO3Country())) {
                    // Only the header of the request locale's own country is flagged as default.
                    // The match compares alpha3 codes.
                    listHeader.setDefault(true);
                }
                listOptions.add(listHeader);

                FormattedOption[] options = new FormattedOption[stateSz];
                for (int j = 0; j < stateSz; j++) {
                    String value = stateList[j].getIsoCodeElement();
                    String optionLabel = getLabel(stateList[j], label, lcl);
                    options[j] = new FormattedOption(value, optionLabel);
                }
                // Sorting is per country, so each header stays ahead of its own states and the
                // countries keep table order.
                Arrays.sort(options, new FormattedOptionComparator(lcl));
                listOptions.addAll(Arrays.asList(options));
            }
        } catch (NoStatesException e) {
            // A country that reports no states yields an empty list, so it does not fail the whole
            // region list.
            e.printStackTrace();
        } catch (Exception e) {
            // Any other failure keeps only the message text.
            throw new FormatException(e.getMessage());
        }
        return listOptions;
    }
}
