package com.s1.arch.ui.validators;

import com.s1.arch.i18n.formatting.MoneyInputFormat;
import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.i18n.MoneyField;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.ui.vfx.VFXUtil;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.GenericValidator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.Resources;

/**
 * Checks that the integer part of a monetary field is not too long,
 * by extending <code>NumberValidator</code>
 *
 */
public class MoneyTooLongValidator extends NumberValidator {

  private static final String CLASS_NAME = "MoneyTooLongValidator";
  private static final String TRACE_TAG = "com.s1.arch.ui.validation";
  private static final int TRACE_LEVEL = 9;

  /**
   * Handles the business logic for the Money Too Long Validator.
   *
   * @param bean
   *            The bean which we are going to get the record from
   * @param va
   *            The injected form validation object
   * @param field
   *            the field we are trying to set
   * @param errors
   *            The error messages to update
   * @param vld
   *            The validator
   * @param request
   *            We ask for the http servlet request here
   *
   * @return Boolean true or false (true if valid, false otherwise)
   */
  public static boolean validateMoneyTooLong(Object bean,
                                             ValidatorAction va,
                                             Field field,
                                             ActionMessages errors,
                                             org.apache.commons.validator.Validator vld,
                                             HttpServletRequest request)
  {
    String METHOD_NAME = "validateMoney";
    Boolean retVal = Boolean.TRUE;
    MoneyField mnyField = null;
    // The locale is read before the try, so it is available to the formatter below.
    Locale lcl = CustomRequestUtils.getLocale(request);
    String key = null;

    try {
      // Before anything else always clear the valueMap so that we don't get false data
      Validator.clearValueMap(field, bean);

      // ------------------------------------------------------------------------
      // Logging
      if (CSTrace.isLoggable(TRACE_TAG)) {

        Object[] params = { bean, va, field, errors, request };
        CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
      }

      // ------------------------------------------------------------------------
      // Get field
      mnyField = (MoneyField) Validator.getNestedProperty(bean, field);

      // ------------------------------------------------------------------------
      // Validate Money field
      if (mnyField != null && (!GenericValidator.isBlankOrNull(mnyField.getValue()) || !GenericValidator
          .isBlankOrNull(mnyField.getCurrency().getCurrencyCode())) && VFXUtil.runValidator(bean, va, field)) {

        // Format the string with the Money Pattern Input Format
        MoneyInputFormat frmt = new MoneyInputFormat(null, lcl);
        frmt.setValue(mnyField.getValue());

        // Check the length of the integer part of the entered value
        String value = mnyField.getValue();
        if (value != null) {

          // Whitespace is dropped first, then commas, so "1 234,567.89" becomes "1234567.89". Only
          // ',' is treated as grouping and '.' as the decimal point, whatever the locale.
          value = removeAllSpace(value);
          value = value.replace(",", "");
          String integer = "";
          // Without a '.', the whole cleaned string counts as the integer part.
          if (value.indexOf(".") >= 0) {

            integer = value.substring(0, value.indexOf("."));
          }
          else {

            integer = value;
          }
          // Fifteen or more characters fail, so at most 14 integer characters pass; a minus sign
          // or leading zeros count as well. Example: "123,456,789,012,345.00" leaves
          // "123456789012345", 15 characters, and fails.
          if (integer.length() >= 15) {

            // A length failure is keyed by the field key, while the catch below keys by the field
            // property.
            errors.add(field.getKey(), Resources.getActionMessage(vld, request, va, field));
            retVal = Boolean.FALSE;
          }
        }
      }
    }
    catch (Exception e) {

      
      CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
      if (key != null) {

        errors.add(key, Resources.getActionMessage(vld, request, va, field));
      }
      else {

        errors.add(field.getProperty(), Resources.getActionMessage(vld, request, va, field));
      }
      retVal = Boolean.FALSE;
    }
    finally {

      if (CSTrace.isLoggable(TRACE_TAG)) {

        CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
      }
    }
    // ------------------------------------------------------------------------
    // Return
    return retVal.booleanValue();
  }

  /**
   * Removes every whitespace character, not only those at the ends: " 1 234 " becomes "1234".
   * Returns null for null input.
   */
  public static String removeAllSpace(String str) {

    if (str != null) {

      str = str.trim();
      // Java's \s matches only ASCII whitespace, so a non-breaking space is kept. The \s* branch
      // also matches empty strings, which replaceAll replaces with nothing.
      Pattern p = Pattern.compile("\\s*|\t|\r|\n");
      Matcher m = p.matcher(str);
      String after = m.replaceAll("");
      return after;
    }
    else {

      return null;
    }
  }
}
