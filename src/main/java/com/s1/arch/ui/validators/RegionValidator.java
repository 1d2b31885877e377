package com.s1.arch.ui.validators;

import com.s1.arch.i18n.country.CountryTable;
import com.s1.arch.i18n.country.CountryValue;
import com.s1.arch.i18n.state.StateValue;
import com.s1.arch.i18n.util.I18nUtil;
import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.vfx.VFXUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.GenericValidator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.Resources;

/**
 * The purpose of this class is to implement replacement validation classes
 * using the VFX library of Struts validator. These class can be used in
 * validation.xml files.
 */
public class RegionValidator
{
  private static final String CLASS_NAME = "RegionValidator";
  private static final String TRACE_TAG = "com.s1.arch.ui.validation";
  private static final int TRACE_LEVEL = 9;

  /**
   * Validates a given state name to be within the system, The method basically
   * runs through the states of every country to determine if the state exists.
   * A state is identified by its ISO state code.
   * 
   * @param bean
   * @param va
   * @param field
   * @param errors
   * @param vld
   * @param request
   * @return
   */
  public static boolean validateState(Object bean, ValidatorAction va,
      Field field, ActionMessages errors,
      org.apache.commons.validator.Validator vld,
      HttpServletRequest request)
  {

    // Scans every country's state list in table order for the ISO state code. The first exact,
    // case-sensitive match wins. An unmatched code is not an error here; the form simply gets
    // null.
    final String METHOD_NAME = "validateState";
    Boolean retVal = Boolean.TRUE;

    // default is null
    StateValue currentStateValue = null;

    try
    {
      // -----------------------------------------------------------
      // Trace the parameters passed in
      // -----------------------------------------------------------
      if (CSTrace.isLoggable(TRACE_TAG))
      {
        Object args[] = new Object[]{bean, va, field, errors, request};

        CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, args);
      }

      // Reset before the blank check, so a blank value leaves no state from an earlier pass in the
      // map.
      Validator.clearValueMap(field, bean);

      // Extract the value from bean
      String isoCode = VFXUtil.getValueAsString(bean, field.getProperty());

      if (!GenericValidator.isBlankOrNull(isoCode)
          && VFXUtil.runValidator(bean, va, field))
      {
        // An exception from the country table reaches the outer catch and reports the field
        // invalid.
        CountryValue[] countryList = CountryTable.getCountriesList();

        int sz = countryList.length;

        String value = null;

        for (int i = 0; i < sz; i++)
        {
          // A failure loading one country's states is only logged, and the scan goes on with the
          // next country.
          try
          {
            StateValue[] stateList = I18nUtil.getStatesList(countryList[i]);

            if (stateList.length > 0)
            {
              for (int j = 0; j < stateList.length; j++)
              {
                value = stateList[j].getIsoCodeElement();

                if (isoCode.equals(value))
                {
                  currentStateValue = stateList[j];
                  break;
                }
              }

              // Ends the outer loop as well once a match is found.
              if (currentStateValue != null)
              {
                break;
              }
            }
          }
          catch (Exception e)
          {
            CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
          }
        }

        if (bean instanceof CustomValidatorForm)
        {
          CustomValidatorForm form = (CustomValidatorForm) bean;

          // we need to set the value back into
          // the map even if we have the processed
          // value as null, but the user specified
          // something as a state.
          form.setValue(field.getProperty(), currentStateValue);
        }
      }
    }
    catch (Exception e)
    {
      CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);

      ActionMessage error = Resources.getActionMessage(vld, request, va, field);

      // Errors go under the property name only, never the field key.
      errors.add(field.getProperty(), error);

      retVal = Boolean.FALSE;
    }
    finally
    {
      if (CSTrace.isLoggable(TRACE_TAG))
      {
        CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
      }
    }

    return retVal.booleanValue();
  }

  /**
   * Validates a country name against the countries of the country table.
   * 
   * The check is done using the given 3 letter ISO country code.
   * 
   * @param bean
   * @param va
   * @param field
   * @param errors
   * @param vld
   * @param request
   * @return
   */
  public static boolean validateCountry(Object bean, ValidatorAction va,
      Field field, ActionMessages errors,
      org.apache.commons.validator.Validator vld,
      HttpServletRequest request)
  {

    // Matches the value exactly and case-sensitively against each country's alpha-3 code. An
    // unknown code passes and stores null.
    final String METHOD_NAME = "validateCountry";
    Boolean retVal = Boolean.TRUE;

    // default is null
    CountryValue currentCountryValue = null;

    try
    {
      // -----------------------------------------------------------
      // Trace the parameters passed in
      // -----------------------------------------------------------
      if (CSTrace.isLoggable(TRACE_TAG))
      {
        Object args[] = new Object[]{bean, va, field, errors, request};

        CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, args);
      }

      Validator.clearValueMap(field, bean);

      // Extract the value from bean
      String alpha3Code = VFXUtil.getValueAsString(bean, field.getProperty());

      if (!GenericValidator.isBlankOrNull(alpha3Code)
          && VFXUtil.runValidator(bean, va, field))
      {
        CountryValue[] countryList = CountryTable.getCountriesList();

        int sz = countryList.length;

        for (int i = 0; i < sz; i++)
        {
          if (alpha3Code.equals(countryList[i].getIsoAlpha3Code()))
          {
            currentCountryValue = countryList[i];
            break;
          }
        }

        if (bean instanceof CustomValidatorForm)
        {
          CustomValidatorForm form = (CustomValidatorForm) bean;

          // we need to set the value back into
          // the map even if we have the processed
          // value as null, but the user specified
          // something as a country.
          form.setValue(field.getProperty(), currentCountryValue);
        }
      }
    }
    catch (Exception e)
    {
      CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);

      ActionMessage error = Resources.getActionMessage(vld, request, va, field);

      errors.add(field.getProperty(), error);

      retVal = Boolean.FALSE;
    }
    finally
    {
      if (CSTrace.isLoggable(TRACE_TAG))
      {
        CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
      }
    }

    return retVal.booleanValue();
  }
}
