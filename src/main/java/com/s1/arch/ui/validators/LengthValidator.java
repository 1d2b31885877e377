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
 * Provides a method to validate string length input from the client.
 */
public class LengthValidator extends NumberValidator {

	/* trace variables */
	private static final String CLASS_NAME = "LengthValidator";
	private static final String TRACE_TAG = "com.s1.arch.ui.validation";

	
	/**
	 * Implements validation rule for checking string length 
	 * @param bean Bean validation is being performed on.
	 * @param va <code>ValidatorAction</code> that is currently being
	 * 			performed.
	 * @param field <code>Field</code> object associated with the field being validated.
 	 * @param errors <code>ActionMessages</code> to add errors to any validation errors
 	 * 			found inside this method.
	 * @param vld The <code>Validator</code> instance, used to access other field values.
	 * @param request Current HTTP request.
	 * @return true if the specified string is successfully validated.
	 */
	public static boolean validateStringLength(Object bean, ValidatorAction va, 
			Field field, ActionMessages errors,
            org.apache.commons.validator.Validator vld, HttpServletRequest request)
	{
		final String METHOD_NAME = "validateStringLength";	
		Boolean retVal = Boolean.TRUE;

		try {
			if (CSTrace.isLoggable(TRACE_TAG))
			{	
				Object[] params = 
				{
					bean, va, field, errors, request
				};
				CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
			}

			String value = VFXUtil.getValueAsString(bean, field.getProperty());
			// Null or whitespace-only input skips the check, so an all-space value is never
			// length-tested.
			if (!GenericValidator.isBlankOrNull(value) && VFXUtil.runValidator(bean, va, field)) 
			{
				Integer min = getInteger("min", va, field, VFXUtil.intf);
				Integer max = getInteger("max", va, field, VFXUtil.intf);
				// Length counts UTF-16 code units. Bounds are passed max first, then min, and any
				// failure becomes the field's message.
				Validator.checkRange(new Integer(value.length()), max, min);
			}
		} catch (Exception e) {
			CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
			errors.add(field.getProperty(), Resources.getActionMessage(vld, request, va, field));
			retVal = Boolean.FALSE;

		} finally {
			if (CSTrace.isLoggable(TRACE_TAG))
				CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
		}
		return retVal.booleanValue();
	}

}
