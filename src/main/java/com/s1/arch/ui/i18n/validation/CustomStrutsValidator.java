package com.s1.arch.ui.i18n.validation;

import com.s1.arch.ui.validators.DateValidator;
import com.s1.arch.ui.validators.LengthValidator;
import com.s1.arch.ui.validators.MoneyValidator;
import com.s1.arch.ui.validators.NumberValidator;
import com.s1.arch.ui.validators.RegionValidator;
import com.s1.arch.ui.validators.RequiredValidator;
import com.s1.arch.ui.validators.TextValidator;
import com.s1.arch.ui.validators.ThresholdValidator;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.Validator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.Resources;

/**
 * <p> Struts validator entry points that delegate to the custom validators,
 * plus a convenience method for looking up field labels.</p>
 */
public class CustomStrutsValidator {
   private static final String CLASS_NAME = "CustomStrutsValidator";
   private static final String TRACE_TAG = "com.s1.arch.ui.validation";

	/**
	 * This has no javadoc, but its contract matches the others. The six parameters must keep this
	 * order and these types, because Struts finds the method by reflection from the validator
	 * rules. A mismatch therefore fails at runtime, not at compile time.
	 */
	public static boolean validateRequired(
            Object bean,
			ValidatorAction va,
			Field field,
			ActionMessages errors,
			Validator validator,
			HttpServletRequest request) {

		// Every argument passes through unchanged, so whatever RequiredValidator adds to errors
		// and returns is exactly what Struts sees.
		return RequiredValidator
				.validateRequired(bean, va, field, errors, validator, request);
	}
	/**
	 * validation of masks
	 * 
	 * @param bean
	 *            The bean validation is being performed on.
	 * @param va
	 *            The <code>ValidatorAction</code> that is currently being
	 *            performed.
	 * @param field
	 *            The <code>Field</code> object associated with the current
	 *            field being validated.
	 * @param errors
	 *            The <code>ActionMessages</code> object to add errors to if any
	 *            validation errors occur.
	 * @param validator
	 *            The <code>Validator</code> instance, used to access other
	 *            field values.
	 * @param request
	 *            Current request object.
	 * @return <code>true</code> if valid, <code>false</code> otherwise.
	 */
	public static boolean validateMask(
            Object bean,
			ValidatorAction va,
			Field field,
			ActionMessages errors,
			Validator validator,
			HttpServletRequest request) {

		// Mask checking lives in TextValidator, which also backs the trim-and-format check below.
		// This wrapper adds no behaviour of its own.
		return TextValidator.validateMask(bean, va, field, errors, validator,
				request);
	}
	/**
	 * Validates the length of a String.
	 * 
	 * @param bean
	 *            The bean validation is being performed on.
	 * @param va
	 *            The <code>ValidatorAction</code> that is currently being
	 *            performed.
	 * @param field
	 *            The <code>Field</code> object associated with the current
	 *            field being validated.
	 * @param errors
	 *            The <code>ActionMessages</code> object to add errors to if any
	 *            validation errors occur.
	 * @param validator
	 *            The <code>Validator</code> instance, used to access other
	 *            field values.
	 * @param request
	 *            Current request object.
	 * @return <code>true</code> if valid, <code>false</code> otherwise.
	 */
	public static boolean validateStringLength(
            Object bean,
			ValidatorAction va,
			Field field,
			ActionMessages errors,
			Validator validator,
			HttpServletRequest request) {

		// This is a straight delegation to LengthValidator. The boolean comes back as is, so true
		// still means the field passed.
		return LengthValidator.validateStringLength(bean, va, field, errors,
				validator, request);
	}
	/**
	 * Validates a decimal value.
	 * 
	 * @param bean
	 *            The bean validation is being performed on.
	 * @param va
	 *            The <code>ValidatorAction</code> that is currently being
	 *            performed.
	 * @param field
	 *            The <code>Field</code> object associated with the current
	 *            field being validated.
	 * @param errors
	 *            The <code>ActionMessages</code> object to add errors to if any
	 *            validation errors occur.
	 * @param validator
	 *            The <code>Validator</code> instance, used to access other
	 *            field values.
	 * @param request
	 *            Current request object.
	 * @return <code>true</code> if valid, <code>false</code> otherwise.
	 */
	public static boolean validateDecimal(
            Object bean,
			ValidatorAction va,
			Field field,
			ActionMessages errors,
			Validator validator,
			HttpServletRequest request) {

		// NumberValidator backs all the decimal, integer and long checks in this class, including
		// their range variants.
		return NumberValidator.validateDecimal(bean, va, field, errors,
				validator, request);
	}
    
    /**
     * Validates a decimal value within a range.
     * 
     * @param bean The bean validation is being performed on.
     * @param va The <code>ValidatorAction</code> that is currently being
     * performed.
     * @param field The <code>Field</code> object associated with the
     * current field being validated.
     * @param errors The <code>ActionMessages</code> object to add errors
     * to if any validation errors occur.
     * @param validator The <code>Validator</code> instance, used to access
     * other field values.
     * @param request Current request object.
     * @return <code>true</code> if valid, <code>false</code> otherwise.
     */
    public static boolean validateDecimalRange(
                       Object bean, 
                            ValidatorAction va, 
                            Field field, 
                            ActionMessages errors, 
                            Validator validator, 
                            HttpServletRequest request) {
        
        // The argument order is the same as in validateDecimal. Only the target method differs, so
        // the rule configuration decides which check runs.
        return NumberValidator.validateDecimalRange(bean, va, field, 
                                                   errors, validator, request);
    }
    
    /**
     * This is the entry point for ThresholdValidator. It keeps the standard six parameters so it
     * can be registered like the other rules.
     */
    public static boolean validateDecimalAnotMoreThanB(
                       Object bean, 
                       ValidatorAction va, 
                       Field field, 
                       ActionMessages errors, 
                       Validator validator, 
                       HttpServletRequest request) {
        
        // The result is returned unchanged. This class never adds or removes messages in errors
        // itself.
        return ThresholdValidator.validateDecimalAnotMoreThanB(bean, va, field, 
                                                     errors, validator, request);
    }
    
    /**
     * This is the companion of the method above, calling a different ThresholdValidator method
     * with the same arguments.
     */
    public static boolean validateDecimalAlessThanB(
                       Object bean, 
                       ValidatorAction va, 
                       Field field, 
                       ActionMessages errors, 
                       Validator validator, 
                       HttpServletRequest request) {
        
        // Like every wrapper here, this one holds no state, so calls from concurrent requests
        // share nothing at this level.
        return ThresholdValidator.validateDecimalAlessThanB(bean, va, field, 
                                                     errors, validator, request);
    }
    /**
     * Validate integer value.
     * 
     * @param bean The bean validation is being performed on.
     * @param va The <code>ValidatorAction</code> that is currently being
     * performed.
     * @param field The <code>Field</code> object associated with the
     * current field being validated.
     * @param errors The <code>ActionMessages</code> object to add errors
     * to if any validation errors occur.
     * @param validator The <code>Validator</code> instance, used to access
     * other field values.
     * @param request Current request object.
     * @return <code>true</code> if valid, <code>false</code> otherwise.
     */
    public static boolean validateInteger(
                          Object bean, 
                               ValidatorAction va, 
                               Field field, 
                               ActionMessages errors, 
                               Validator validator, 
                               HttpServletRequest request) {
        
        // This forwards to NumberValidator.validateInteger with the arguments in their original
        // order.
        return NumberValidator.validateInteger(bean, va, field, 
                                              errors, validator, request);
    }
    
    /**
     * Validate integer value within a range.
     * 
     * @param bean The bean validation is being performed on.
     * @param va The <code>ValidatorAction</code> that is currently being
     * performed.
     * @param field The <code>Field</code> object associated with the
     * current field being validated.
     * @param errors The <code>ActionMessages</code> object to add errors
     * to if any validation errors occur.
     * @param validator The <code>Validator</code> instance, used to access
     * other field values.
     * @param request Current request object.
     * @return <code>true</code> if valid, <code>false</code> otherwise.
     */
    public static boolean validateIntegerRange(
                       Object bean, 
                            ValidatorAction va, 
                            Field field, 
                            ActionMessages errors, 
                            Validator validator, 
                            HttpServletRequest request) {
        
        // This range variant reads no bounds itself; it only forwards the field and the validator
        // to NumberValidator.
        return NumberValidator.validateIntegerRange(bean, va, field, 
                                                   errors, validator, request);
    }
    /**
     * Validation trim and format
     * 
     * @param bean
     *            The bean validation is being performed on.
     * @param va
     *            The <code>ValidatorAction</code> that is currently being
     *            performed.
     * @param field
     *            The <code>Field</code> object associated with the current
     *            field being validated.
     * @param errors
     *            The <code>ActionMessages</code> object to add errors to if any
     *            validation errors occur.
     * @param validator
     *            The <code>Validator</code> instance, used to access other
     *            field values.
     * @param request
     *            Current request object.
     * @return <code>true</code> if valid, <code>false</code> otherwise.
     */
    public static boolean validateTrimFormat(
            Object bean,
			ValidatorAction va,
			Field field,
			ActionMessages errors,
			Validator validator,
			HttpServletRequest request) {

		// This is the second TextValidator entry point. The result and any messages come solely
		// from the delegate.
		return TextValidator.validateTrimFormat(bean, va, field, errors,
				validator, request);
	}
   /**
    * Validate long value.
    * 
    * @param bean The bean validation is being performed on.
    * @param va The <code>ValidatorAction</code> that is currently being
    * performed.
    * @param field The <code>Field</code> object associated with the
    * current field being validated.
    * @param errors The <code>ActionMessages</code> object to add errors
    * to if any validation errors occur.
    * @param validator The <code>Validator</code> instance, used to access
    * other field values.
    * @param request Current request object.
    * @return <code>true</code> if valid, <code>false</code> otherwise.
    */
   public static boolean validateLong(
                         Object bean, 
                              ValidatorAction va, 
                              Field field, 
                              ActionMessages errors, 
                              Validator validator, 
                              HttpServletRequest request) {
       
       // This forwards to NumberValidator.validateLong. No conversion or pre-check happens in this
       // layer.
       return NumberValidator.validateLong(bean, va, field, errors, 
                                                             validator, request);
   }
   
   /**
    * Validate long value within a range.
    * 
    * @param bean The bean validation is being performed on.
    * @param va The <code>ValidatorAction</code> that is currently being
    * performed.
    * @param field The <code>Field</code> object associated with the
    * current field being validated.
    * @param errors The <code>ActionMessages</code> object to add errors
    * to if any validation errors occur.
    * @param validator The <code>Validator</code> instance, used to access
    * other field values.
    * @param request Current request object.
    * @return <code>true</code> if valid, <code>false</code> otherwise.
    */
   public static boolean validateLongRange(
                         Object bean, 
                              ValidatorAction va, 
                              Field field, 
                              ActionMessages errors, 
                              Validator validator, 
                              HttpServletRequest request) {
      
       // This range variant for long values forwards the same six arguments.
       return NumberValidator.validateLongRange(bean, va, field, errors, 
                                                              validator, request);
   }
   /**
    * Validate date range
    * 
    * @param bean
    *            The bean validation is being performed on.
    * @param va
    *            The <code>ValidatorAction</code> that is currently being
    *            performed.
    * @param field
    *            The <code>Field</code> object associated with the current
    *            field being validated.
    * @param errors
    *            The <code>ActionMessages</code> object to add errors to if any
    *            validation errors occur.
    * @param validator
    *            The <code>Validator</code> instance, used to access other
    *            field values.
    * @param request
    *            Current request object.
    * @return <code>true</code> if valid, <code>false</code> otherwise.
    */
   public static boolean validateDateRange(
                            Object bean,
			ValidatorAction va,
			Field field,
			ActionMessages errors,
			Validator validator,
			HttpServletRequest request) {

		// DateValidator backs all the date, time and date-time checks here, with separate methods
		// for single values and for ranges.
		return DateValidator.validateDateRange(bean, va, field, errors,
				validator, request);
	}
   /**
    * Validate if a string is a valid date
    * 
    * @param bean
    *            The bean validation is being performed on.
    * @param va
    *            The <code>ValidatorAction</code> that is currently being
    *            performed.
    * @param field
    *            The <code>Field</code> object associated with the current
    *            field being validated.
    * @param errors
    *            The <code>ActionMessages</code> object to add errors to if any
    *            validation errors occur.
    * @param validator
    *            The <code>Validator</code> instance, used to access other
    *            field values.
    * @param request
    *            Current request object.
    * @return <code>true</code> if valid, <code>false</code> otherwise.
    */
   public static boolean validateDate(
                         Object bean,
			ValidatorAction va,
			Field field,
			ActionMessages errors,
			Validator validator,
			HttpServletRequest request) {

		// The arguments pass through unchanged and nothing is parsed in this class.
		return DateValidator.validateDate(bean, va, field, errors, validator,
				request);
	}
   /**
    * Validate if a string is a valid state
    * 
    * @param bean
    *            The bean validation is being performed on.
    * @param va
    *            The <code>ValidatorAction</code> that is currently being
    *            performed.
    * @param field
    *            The <code>Field</code> object associated with the current
    *            field being validated.
    * @param errors
    *            The <code>ActionMessages</code> object to add errors to if any
    *            validation errors occur.
    * @param validator
    *            The <code>Validator</code> instance, used to access other
    *            field values.
    * @param request
    *            Current request object.
    * @return <code>true</code> if valid, <code>false</code> otherwise.
    */
	public static boolean validateState(
            Object bean,
			ValidatorAction va,
			Field field,
			ActionMessages errors,
			Validator validator,
			HttpServletRequest request) {

		// This is the only RegionValidator entry point; its result is returned as is.
		return RegionValidator.validateState(bean, va, field, errors,
				validator, request);
	}
   /**
     * Validate time range
     * 
     * @param bean
     *            The bean validation is being performed on.
     * @param va
     *            The <code>ValidatorAction</code> that is currently being
     *            performed.
     * @param field
     *            The <code>Field</code> object associated with the
     *            current field being validated.
     * @param errors
     *            The <code>ActionMessages</code> object to add errors to
     *            if any validation errors occur.
     * @param validator
     *            The <code>Validator</code> instance, used to access other
     *            field values.
     * @param request
     *            Current request object.
     * @return <code>true</code> if valid, <code>false</code> otherwise.
     */
    public static boolean validateTimeRange(Object bean, 
                                                        ValidatorAction va,
						       Field field, 
						       ActionMessages errors,
						       Validator validator, 
                                                       HttpServletRequest request) {

	// This forwards to DateValidator with the same six arguments, like the date range check.
	return DateValidator.validateTimeRange(bean, va, field, errors, validator,
				request);
    }

    /**
     * Validate time value
     * 
     * @param bean
     *            The bean validation is being performed on.
     * @param va
     *            The <code>ValidatorAction</code> that is currently being
     *            performed.
     * @param field
     *            The <code>Field</code> object associated with the
     *            current field being validated.
     * @param errors
     *            The <code>ActionMessages</code> object to add errors to
     *            if any validation errors occur.
     * @param validator
     *            The <code>Validator</code> instance, used to access other
     *            field values.
     * @param request
     *            Current request object.
     * @return <code>true</code> if valid, <code>false</code> otherwise.
     */
    public static boolean validateTime(Object bean, 
                                       ValidatorAction va, 
				       Field field, 
				       ActionMessages errors,
				       Validator validator, 
				       HttpServletRequest request) {

	// This is the single-value time check, delegated unchanged.
	return DateValidator.validateTime(bean, va, field, errors, validator,
				request);
    }

    /**
     * Validate dateTime range
     * 
     * @param bean
     *            The bean validation is being performed on.
     * @param va
     *            The <code>ValidatorAction</code> that is currently being
     *            performed.
     * @param field
     *            The <code>Field</code> object associated with the
     *            current field being validated.
     * @param errors
     *            The <code>ActionMessages</code> object to add errors to
     *            if any validation errors occur.
     * @param validator
     *            The <code>Validator</code> instance, used to access other
     *            field values.
     * @param request
     *            Current request object.
     * @return <code>true</code> if valid, <code>false</code> otherwise.
     */
    public static boolean validateDateTimeRange(Object bean, 
                                                            ValidatorAction va,
                            		       Field field,
                                               ActionMessages errors,
                            		       Validator validator, 
                                               HttpServletRequest request) {

	// This is the date-time range check, delegated unchanged.
	return DateValidator.validateDateTimeRange(bean, va, field, errors,
				validator, request);
    }

    /**
     * Validate dateTime value
     * 
     * @param bean
     *            The bean validation is being performed on.
     * @param va
     *            The <code>ValidatorAction</code> that is currently being
     *            performed.
     * @param field
     *            The <code>Field</code> object associated with the
     *            current field being validated.
     * @param errors
     *            The <code>ActionMessages</code> object to add errors to
     *            if any validation errors occur.
     * @param validator
     *            The <code>Validator</code> instance, used to access other
     *            field values.
     * @param request
     *            Current request object.
     * @return <code>true</code> if valid, <code>false</code> otherwise.
     */
    public static boolean validateDateTime(Object bean, 
                                                       ValidatorAction va,
						      Field field,
                                              ActionMessages errors,
						      Validator validator, 
                                                      HttpServletRequest request) {

	// This is the single-value date-time check, delegated unchanged.
	return DateValidator.validateDateTime(bean, va, field, errors, validator,
				request);
    }

   /**
    * This has no javadoc, but it keeps the same six-parameter contract as the other entry points
    * so Struts can invoke it by reflection.
    */
   public static boolean validateMoney(Object bean, 
                                                    ValidatorAction va, 
                               			    Field field,
                                                    ActionMessages errors, 
                               			    Validator validator,
                               			    HttpServletRequest request) {
	// Money checks are delegated to MoneyValidator with the arguments unchanged.
	return MoneyValidator.validateMoney(bean, va, field, errors, validator, request);
   }

   /**
    * This is the range form of the money check, with the same signature contract and the same
    * delegation.
    */
   public static boolean validateMoneyRange(Object bean, 
                                                    ValidatorAction va, 
                               			    Field field,
                                                    ActionMessages errors, 
                               			    Validator validator,
                               			    HttpServletRequest request) {
	return MoneyValidator.validateMoneyRange(bean, va, field, errors, validator, request);
   }

   /**
    * Get the field label with the field key.
    * 
    * @param field
    * 
    * @param request
    *            Current request object.
    * @return The label or field key if label is not available
    */
    public static String getFieldLabel(Field field, HttpServletRequest request) {
       // This is null when the field declares no labelKey variable, and that selects the
       // property-name default below.
       String labelKey = field.getVarValue("labelKey");
       // For example, a field with property "amount" and no labelKey gets the label "amount".
       String label = field.getProperty();  // use as default
       // Only null counts as absent, so an empty labelKey still triggers a lookup.
       if ( labelKey != null ) {
           // If the lookup yields nothing, the property name stays the label.
           label = Resources.getMessage(request, labelKey);
           if ( label == null ) label = field.getProperty();
       }
       return label;
   }
}
