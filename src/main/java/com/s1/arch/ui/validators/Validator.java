package com.s1.arch.ui.validators;

import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.validator.Field;
import org.apache.struts.validator.FieldChecks;

/**
 * Shared helpers used by the validators in this package.
 */
public class Validator extends FieldChecks {
	
	private static final String CLASS_NAME = "Validator";
    private static final String TRACE_TAG = "com.s1.arch.ui.validation";
	
	public Validator(){
	}
	
	/**
	 * Returns null both when the property's value is null and when reading it fails, so callers
	 * cannot tell the two apart.
	 */
	public static Object getNestedProperty(Object bean, Field field){
		Object value = null;
		try{
			value = PropertyUtils.getProperty(bean, field.getProperty());
		}catch(Exception ex){
			CSTrace.catching(CLASS_NAME, "getNestedProperty", TRACE_TAG, ex);
			value = null;
		}
		return value;
	}
	
	/**
	 * Checks that a value is within range.
	 * @param givenValue the value to validate; null is accepted.
	 * @param max the maximum value, or null for no maximum.
	 * @param min the minimum value, or null for no minimum.
	 * @throws IllegalArgumentException if the value is out of range.
	 */
	public static void checkRange(Comparable givenValue, Comparable max, Comparable min){
        
		// Bounds are inclusive: with max 10, a value of 10 passes and 11 throws.
		if(givenValue == null){
			return;
		}
        
        if(max != null){
            // The bound is the receiver, so raw Comparables of mismatched types surface as
            // ClassCastException rather than IllegalArgumentException.
            if(max.compareTo(givenValue) < 0){
                throw new IllegalArgumentException("value is greater than max value: " + max);
            }
        }
		
        if(min != null){
            if(min.compareTo(givenValue) > 0){
                throw new IllegalArgumentException("value is lesser than min value: " + min);
            }
        }
	}
    
    /**
     * Clean out the entry of this field
     * from the values map.
     * The property field is the key
     */
    public static void clearValueMap(Field field, Object form){

      // Beans that are not a CustomValidatorForm have no value map, so nothing is done for them.
      if(form instanceof CustomValidatorForm){
            
            CustomValidatorForm frm  = (CustomValidatorForm)form;
            frm.removeValue(field.getProperty());
            
        }
    }
}
