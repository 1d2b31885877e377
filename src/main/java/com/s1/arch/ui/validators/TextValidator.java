/*
 * Struts validator routines for text fields. One checks a property against a regular expression
 * and, for a CustomValidatorForm, writes a cleaned copy into the form's value map; the other trims
 * the property and writes it back. Both are static, take the standard Struts pluggable-validator
 * arguments, and report failure by adding a message to errors and returning false. Each traces
 * entry and exit under one tag. Any exception in the body becomes a validation error instead of
 * propagating.
 */
package com.s1.arch.ui.validators;

import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.vfx.VFXUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.validator.Field;
import org.apache.commons.validator.GenericValidator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.Resources;

public class TextValidator {

    /**
     * Class and tag names passed to every CSTrace call in this class, so both validators log under
     * the same tag.
     */
    private static final String CLASS_NAME = "TextValidator";
    private static final String TRACE_TAG = "com.s1.arch.ui.validation";
    private static final int TRACE_LEVEL = 9;
    
    /**
     * Checks the property against the mask var and files any error under the field's key if set,
     * else under its property name. On a match, the value goes through the strip, exclusion,
     * substitution and replacement steps in that order, and the result replaces the form's stored
     * value for the property.
     */
    public static boolean validateMask(
            Object bean,
            ValidatorAction va,
            Field field,
            ActionMessages errors,
            org.apache.commons.validator.Validator vld,
            HttpServletRequest request) {
                
        final String METHOD_NAME = "validateMask";
        
        Boolean retVal = Boolean.TRUE;
        
        try{
            // Runs first, so a value left in the form's map by an earlier pass is gone even when
            // this call returns early or fails.
            Validator.clearValueMap(field, bean);
            
            if(CSTrace.isLoggable(TRACE_TAG)){
                Object[] params = {bean, va, field, errors, request };
                CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
            }
            
            // Get the value
            String value = VFXUtil.getValueAsString(bean, field.getProperty());
            
            // Nothing to validate when the value is blank
            if (GenericValidator.isBlankOrNull(value)) {
                // The finally block still runs, so the exit trace records true.
                return true;
            }            
            
            // When runValidator returns false, the mask is never checked and the method returns
            // true.
            if (VFXUtil.runValidator(bean, va, field)) {
                String mask = field.getVarValue("mask");
                // Example: with mask ^[0-9]+$ and value 12a the match fails, one message is added
                // and the result is false.
                if (!GenericValidator.matchRegexp(value, mask)) {
                    if(field.getKey() != null){
                        errors.add(
                            field.getKey(),
                            Resources.getActionMessage(vld, request, va, field));
                    }
                    else{
                        errors.add(
                            field.getProperty(),
                            Resources.getActionMessage(vld, request, va, field));
                    }
                        
                    retVal = Boolean.FALSE;
                } else {
                    
                    // Only forms of this type receive the cleaned value; for any other bean a
                    // matching value is left as it was.
                    if (bean instanceof CustomValidatorForm) {
                        
                        // remove the allowed strings
                        String sValue = VFXUtil.strip(value, field);
                        
                        // remove the disallowed strings
                        sValue = VFXUtil.stripExcluding(sValue, field);
                        
                        // replace substituteVar
                        sValue = VFXUtil.substitute(sValue, field);
                        
                        // replace replaceTextVar
                        sValue = VFXUtil.replace(sValue, field);
                        
                        // replace the raw value
                        CustomValidatorForm form = (CustomValidatorForm) bean;
                        form.setValue(field.getProperty(), sValue);
                        
                    }
                }
            }
        }catch (Exception e) {
            // Any exception, such as one from reading the property or matching, counts as a failed
            // check, and its message is placed the same way as for a mismatch.
            CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
            
            if(field.getKey() != null){
                errors.add(
                    field.getKey(),
                    Resources.getActionMessage(vld, request, va, field));
            }
            else{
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
     * Trims the property value and stores it back in the form and bean.
     */
    public static boolean validateTrimFormat(
            Object bean,
            ValidatorAction va,
            Field field,
            ActionMessages errors,
            org.apache.commons.validator.Validator vld,
            HttpServletRequest request){
                        
        final String METHOD_NAME = "validateTrimFormat";
        
        Boolean retVal = Boolean.TRUE;
        
        try{
            
            if(CSTrace.isLoggable(TRACE_TAG)){
                Object[] params = {bean, va, field, errors, request};
                CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
            }
            
            if (VFXUtil.runValidator(bean, va, field)) {
                
                String value = null;
                // A null or empty property name leaves value null, which the blank check below
                // treats as nothing to do.
                if(field.getProperty() != null && field.getProperty().length() > 0){
                    value = VFXUtil.getValueAsString(bean, field.getProperty());        
                }
                
                // check there is something to do
                if(!GenericValidator.isBlankOrNull(value)){
                    
                    // Example: "  abc " becomes "abc". The trimmed value is stored only when the
                    // bean is a CustomValidatorForm, both in its value map and, through
                    // PropertyUtils, in the bean property itself.
                    value = value.trim();
                    
                    // try to put the trimmed value into form as well. 
                    if(bean instanceof CustomValidatorForm){
                        CustomValidatorForm form = (CustomValidatorForm)bean;
                        form.setValue(field.getProperty(), value);

                        // put the trimmed value into the bean as well
                        PropertyUtils.setProperty(bean, field.getProperty(), value);
                    }
                }
            }
        }catch(Exception ex){
            CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, ex);
            
            // Unlike validateMask, this always files the message under the property name, even
            // when the field has a key.
            errors.add(
                field.getProperty(),
                Resources.getActionMessage(vld, request, va, field));
            
            retVal = Boolean.FALSE;
        }finally{
            
            if(CSTrace.isLoggable(TRACE_TAG)){
                CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
            }
        }
        
        return retVal;
    }
    
}
