package com.s1.arch.ui.validators;

import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.vfx.VFXUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.GenericValidator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.Resources;

/**
 * The purpose of this class is to implement replacement validation classes
 * using the VFX library of Struts validator. These class can be used in
 * validation.xml files.
 */
public class RequiredValidator
{
  private static final String CLASS_NAME = "RequiredValidator";
  private static final String TRACE_TAG = "com.s1.arch.ui.validation";
  private static final int TRACE_LEVEL = 9;

  public final static String FIELD_TEST_NULL = "NULL";
  public final static String FIELD_TEST_NOTNULL = "NOTNULL";
  public final static String FIELD_TEST_EQUAL = "EQUAL";

  /**
   * Checks if the field isn't blank or null.
   * 
   * @param bean
   * @param va
   * @param field
   * @param errors
   * @param vld
   * @param request
   * @return
   */
  public static boolean validateRequired(Object bean, ValidatorAction va,
      Field field, ActionMessages errors,
      org.apache.commons.validator.Validator vld,
      HttpServletRequest request)
  {

    // Fails when the value is null, empty or only whitespace, as GenericValidator.isBlankOrNull
    // treats them. When runValidator says the rule should not run, the field passes.
    final String METHOD_NAME = "validateRequired";
    Boolean retVal = Boolean.TRUE;

    String key = null;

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

      // Read first, so the catch block can also file its message under the key.
      key = field.getKey();

      // Clear the value map from old entries.
      Validator.clearValueMap(field, bean);

      // Only run if the validator needs to be run
      if (VFXUtil.runValidator(bean, va, field))
      {
        String value = null;

        // A field with no property name never reads a value, so it always fails.
        if (field.getProperty() != null && field.getProperty().length() > 0)
        {
          value = VFXUtil.getValueAsString(bean, field.getProperty());
        }

        if (GenericValidator.isBlankOrNull(value))
        {
          if (key != null)
          {
            errors.add(key, Resources.getActionMessage(vld, request, va, field));
          }
          else
          {
            errors.add(field.getProperty(), Resources
                .getActionMessage(vld, request, va, field));
          }

          retVal = Boolean.FALSE;
        }
      }
    }
    catch (Exception e)
    {
      // Any exception is reported as the same missing-value error.
      CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);

      if (key != null)
      {
        errors.add(key, Resources.getActionMessage(vld, request, va, field));
      }
      else
      {
        errors.add(field.getProperty(), Resources
            .getActionMessage(vld, request, va, field));
      }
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
