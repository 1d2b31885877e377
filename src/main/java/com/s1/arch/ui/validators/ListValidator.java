package com.s1.arch.ui.validators;

import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.vfx.VFXUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionMessages;

/**
 * List Validator is used to ensure that the value of a field actually does
 * exist in the configured list.  If it does not one error message will be given.
 *
 */
public class ListValidator {

  /**
   * Trace settings for this validator; the tag is shared with the other validators in this
   * package.
   */
  private static final String CLASS_NAME = "ListValidator";
  private static final String TRACE_TAG = "com.s1.arch.ui.validation";
  private static final int TRACE_LEVEL = 9;

  /**
   * Handles the business logic for the List Validator.
   *
   * @param bean        The bean which we are going to get the record from
   * @param va          The injected form validation object
   * @param field       the field we are trying to set
   * @param errors      The error messages to update
   * @param request     We ask for the http servlet request here
   *
   * @return Boolean true or false (true if valid, false otherwise)
   */
  public static boolean isListItem(Object bean,
                                   ValidatorAction va,
                                   Field field,
                                   ActionMessages errors,
                                   HttpServletRequest request)
  {
    String METHOD_NAME = "isListItem";
    // Stays true unless the list has no match or an exception is thrown, so a null or blank item
    // passes.
    Boolean retVal = Boolean.TRUE;

    try {

      // ------------------------------------------------------------------------
      // Logging
      if (CSTrace.isLoggable(TRACE_TAG) ) {
        
        Object[] params = {bean, va, field, errors, request};
        CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
      }

      Object item = null;

      // ------------------------------------------------------------------------
      // Take the value from the form by field key when possible.
      if (bean instanceof CustomValidatorForm ) {

        CustomValidatorForm form = (CustomValidatorForm) bean;
        // A form value stored under the field key wins; the bean property is read only when that
        // lookup gives null.
        item = form.getValue(field.getKey());
      }

      if (item == null )
        item = Validator.getNestedProperty(bean, field);

      // A blank string is treated as no value.
      if(item instanceof String)
        if(item != null && ((String) item).trim().equals("")) item = null;

      // Only if we are able to validate the incoming item do we continue. If the
      // item is null or the validator is not to be run then we just return true.
      if (item != null && VFXUtil.runValidator(bean, va, field) ) {

        // ------------------------------------------------------------------------
        // Get the parameters in the Xml
        String listClassName = VFXUtil.getVarValue("listClassName", field, va);
        String listMethodName = VFXUtil.getVarValue("listMethodName", field, va);
        String listMethodParam = VFXUtil.getVarValue("listMethodParam", field, va);

        // ------------------------------------------------------------------------
        // Use the parameters once we have them
        Object[] list = VFXUtil.getList(listClassName, listMethodName, listMethodParam, request);

        // ------------------------------------------------------------------------
        // Go through list of values and see if the values matches
        boolean foundMatch = false;
        // A null list throws here, and the catch below turns that into a validation error, not a
        // pass.
        for (int i = 0; i < list.length; i++) {

          // The list element's equals decides, so the item must be the same type as the elements:
          // a String "5" never matches an Integer 5. A non-blank item keeps its surrounding
          // spaces, so " 5" does not match "5".
          if (list[i].equals(item)) {

            foundMatch = true;
            break;
          }
        }

        // ------------------------------------------------------------------------
        // If we don't find a match then add an error message
        if (foundMatch != true) {

          retVal = Boolean.FALSE;
          // The error is keyed by the field property, not the field key used to read the form
          // value.
          errors.add(field.getProperty(), VFXUtil.getActionMessage(request, va, field) );
        }
      }
    }
    catch (Exception e) {

      CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
      // Any failure while reading the value, running the check or loading the list gives the same
      // message as a mismatch.
      errors.add(field.getProperty(), VFXUtil.getActionMessage(request, va, field) );
      retVal = Boolean.FALSE;
    }
    finally {

      if (CSTrace.isLoggable(TRACE_TAG) ) {
        
        // Logged in finally, so the exit trace appears on the pass, fail and exception paths
        // alike.
        CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
      }
    }
    // ------------------------------------------------------------------------
    // Return
    return retVal.booleanValue();
  }

}
