/*
 * Two static Struts validators that compare a field's decimal value with another property of the
 * same bean, named by the field's greaterValue var. Both values are parsed with DecimalInputFormat
 * using the request locale and the decimalPattern and alternatePatterns vars. The check is skipped
 * when either value is blank. A failed comparison is signalled by throwing inside the try, so it
 * shares the catch path with parse errors: a message is added under the field key or property, and
 * the result is false. The first validator allows equal values, the second does not.
 */
package com.s1.arch.ui.validators;

import com.s1.arch.i18n.formatting.DecimalInputFormat;
import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.ui.vfx.VFXUtil;

import java.math.BigDecimal;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.GenericValidator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.Resources;

public class ThresholdValidator {

    /**
     * Class and tag names used for the entry and exit traces of both validators.
     */
    private static final String CLASS_NAME = "ThresholdValidator";
    private static final String TRACE_TAG = "com.s1.arch.ui.validation";
    
    /**
     * Passes when the field value is at most the bound. For example, 5 against 3 fails, while 3
     * against 3 passes.
     */
    public static boolean validateDecimalAnotMoreThanB(
                Object bean,
                ValidatorAction va,
                Field field,
                ActionMessages errors,
                org.apache.commons.validator.Validator vld,
                HttpServletRequest request) {
		
		final String METHOD_NAME = "validateDecimalAnotMoreThanB";
		
		Boolean retVal = Boolean.TRUE;
        // Declared outside the try so the catch can choose where to file the message. If the
        // exception comes before it is set, the message goes under the property name.
        String key = null;
		
		try{
            
            // clear values
            Validator.clearValueMap(field, bean);
		    
			if(CSTrace.isLoggable(TRACE_TAG)){
				Object[] params = {bean, va, field, errors, request };
				CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
			}
			
			String value = VFXUtil.getValueAsString(bean, field.getProperty());
			// The var holds a property name, not a number; the bound is read from that property of
			// the bean.
			String greaterValue = VFXUtil.getValueAsString(bean, field.getVarValue("greaterValue"));
			String decimalPattern = field.getVarValue("decimalPattern");
			String alternatePatterns = field.getVarValue("alternatePatterns");
            key = field.getKey();
            
            // These stay null when the matching text is blank, and a null then skips the
            // comparison below.
            BigDecimal dvalue = null;
            BigDecimal dGreaterValue = null;
            
            if(!GenericValidator.isBlankOrNull(value)){
                
                // get the locale from http servelet request
                Locale lcl = CustomRequestUtils.getLocale(request);
                
                DecimalInputFormat frmt = new DecimalInputFormat(value, lcl);
                
                // validate handles over riding pattern
                frmt.setFormatPattern(decimalPattern);
                // The same two pattern vars are applied to both parses, so the bound is read in
                // the same format as the value.
                frmt.setAlternatePatterns(alternatePatterns);
                
                dvalue = frmt.getDecimal();
                
            }
            
            if(!GenericValidator.isBlankOrNull(greaterValue)){
                
                // get the locale from http servelet request
                Locale lcl = CustomRequestUtils.getLocale(request);
                
                DecimalInputFormat frmt = new DecimalInputFormat(greaterValue, lcl);
                
                // validate handles over riding pattern
                frmt.setFormatPattern(decimalPattern);
                frmt.setAlternatePatterns(alternatePatterns);
                
                dGreaterValue = frmt.getDecimal();
                
            }
            // If either side is blank, the method returns true without comparing.
            if (dvalue != null && dGreaterValue != null) {
                // if a is grater b error
                if (dvalue.compareTo(dGreaterValue) == 1) {
                    // Thrown only to reach the catch block, which reports the failure the same way
                    // as a parse error.
                    throw new Exception();
                }
            }
		}catch(Exception ex){
			
            // There is no CSTrace.catching call here, so a failure leaves only the exit trace with
            // false.
            if(key != null){
                errors.add(
                    key,
                    Resources.getActionMessage(vld, request, va, field));
            }else{
                errors.add(
                    field.getProperty(),
                    Resources.getActionMessage(vld, request, va, field));
            }
			
			retVal = Boolean.FALSE;
		}finally{
			if(CSTrace.isLoggable(TRACE_TAG)){
				CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
			}
		}
		
		return retVal;
	}
    
    /**
     * Strict version: passes only when the value is below the bound. For example, 3 against 3
     * gives compareTo 0, which is not -1, so it fails.
     */
    public static boolean validateDecimalAlessThanB(
            Object bean,
            ValidatorAction va,
            Field field,
            ActionMessages errors,
            org.apache.commons.validator.Validator vld,
            HttpServletRequest request) {
        
        final String METHOD_NAME = "validateDecimalAlessThanB";
        
        Boolean retVal = Boolean.TRUE;
        String key = null;
        
        try{
            
            // clear values
            Validator.clearValueMap(field, bean);
            
            if(CSTrace.isLoggable(TRACE_TAG)){
                Object[] params = {bean, va, field, errors, request };
                CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
            }
            
            String value = VFXUtil.getValueAsString(bean, field.getProperty());
            // As in the other validator, the bound is read from the bean property named by this
            // var.
            String greaterValue = VFXUtil.getValueAsString(bean, field.getVarValue("greaterValue"));
            String decimalPattern = field.getVarValue("decimalPattern");
            String alternatePatterns = field.getVarValue("alternatePatterns");
            key = field.getKey();
            
            BigDecimal dvalue = null;
            BigDecimal dGreaterValue = null;
            
            if(!GenericValidator.isBlankOrNull(value)){
                
                // get the locale from http servelet request
                Locale lcl = CustomRequestUtils.getLocale(request);
                
                DecimalInputFormat frmt = new DecimalInputFormat(value, lcl);
                
                // validate handles over riding pattern
                frmt.setFormatPattern(decimalPattern);
                frmt.setAlternatePatterns(alternatePatterns);
                
                dvalue = frmt.getDecimal();
                
            }
            
            if(!GenericValidator.isBlankOrNull(greaterValue)){
                
                // get the locale from http servelet request
                Locale lcl = CustomRequestUtils.getLocale(request);
                
                DecimalInputFormat frmt = new DecimalInputFormat(greaterValue, lcl);
                
                // validate handles over riding pattern
                frmt.setFormatPattern(decimalPattern);
                frmt.setAlternatePatterns(alternatePatterns);
                
                dGreaterValue = frmt.getDecimal();
                
            }
            if (dvalue != null && dGreaterValue != null) {
                // if a is equal or grater b error
                if (dvalue.compareTo(dGreaterValue) != -1) {
                    throw new Exception();
                }
            }
        }catch(Exception ex){
            
            // The message goes under the field key when set, else under the property name, as in
            // validateDecimalAnotMoreThanB.
            if(key != null){
                errors.add(
                    key,
                    Resources.getActionMessage(vld, request, va, field));
            }else{
                errors.add(
                    field.getProperty(),
                    Resources.getActionMessage(vld, request, va, field));
            }
            
            retVal = Boolean.FALSE;
        }finally{
            if(CSTrace.isLoggable(TRACE_TAG)){
                CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
            }
        }
        
        return retVal;
    }
	
}
