package com.s1.arch.ui.validators;

import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.vfx.VFXUtil;

import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.GenericValidator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionMessages;

public class TimeZoneValidator {
    
    private static final String CLASS_NAME = "TimeZoneValidator";
    private static final String TRACE_TAG = "com.s1.arch.ui.validation";
    private static final int TRACE_LEVEL = 9;
    
    /**
     * Validate the timezone and store it in the 
     * form. Use the custom validator form
     */
    public static boolean validateTimeZone(
            Object bean,
            ValidatorAction va,
            Field field,
            ActionMessages errors,
            HttpServletRequest request) {
        
        // Stores a TimeZone object, not the raw string, in the form's value map under the property
        // name.
        final String METHOD_NAME = "validateTimeZone";        
        Boolean retVal = Boolean.TRUE;
        
        try{      
            
            // clear values
            Validator.clearValueMap(field, bean);
            
            if(CSTrace.isLoggable(TRACE_TAG)){
                Object[] params = {bean, va, field, errors, request };
                CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
            }
            
            // Get the value
            String zoneId = VFXUtil.getValueAsString(bean, field.getProperty());
            
            // Nothing to validate when the zone id is blank
            if (GenericValidator.isBlankOrNull(zoneId)) {
                // Returning here leaves the map entry cleared above, so a blank zone id stores
                // nothing.
                return true;
            }
            
            // TimeZone.getTimeZone does not throw for an unknown id; it returns GMT, so GMT from
            // an id that does not name a GMT zone is reported as an unknown id.
            if (VFXUtil.runValidator(bean, va, field)) {
                
                // construct the time zone
                TimeZone tZone = TimeZone.getTimeZone(zoneId);
                if ("GMT".equals(tZone.getID()) && !zoneId.startsWith("GMT")) {
                    throw new IllegalArgumentException("unknown time zone id: " + zoneId);
                }
                
                // For any other bean the zone is built and then dropped, and the method returns
                // true.
                if (bean instanceof CustomValidatorForm) {
                    CustomValidatorForm form = (CustomValidatorForm) bean;
                    form.setValue(field.getProperty(), tZone);
                }
            }
        }catch(Exception ex){
            
            CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, ex);   
            // This method has no Validator parameter, so the message comes from VFXUtil instead of
            // Resources. It is always keyed by property name.
            errors.add(
                    field.getProperty(),
                    VFXUtil.getActionMessage(request, va, field));
            
            retVal = Boolean.FALSE;                
        }finally{
            
            if(CSTrace.isLoggable(TRACE_TAG)){
                CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
            }
            
        }
        
        return retVal;
    }
}
