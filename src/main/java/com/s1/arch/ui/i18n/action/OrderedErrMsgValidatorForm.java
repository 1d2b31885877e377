/*
 * Validates the form by running its rules through a validator built by ValidatorHelper instead of
 * the Struts base validation, then merges each registered subform's errors into the same
 * ActionErrors. The rules' resource name comes from getValidationKey, so a subform is checked
 * against its own resolved resource name. Subforms are visited in the key order of subFormNames,
 * and each one recurses through its own validate. Indexed subforms are read as an array through
 * getSubForms. The two log hooks do nothing.
 */
package com.s1.arch.ui.i18n.action;

import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.validators.CustomValidator;
import com.s1.arch.ui.validators.ValidatorHelper;
import com.s1.arch.utilities.Strings;

import java.io.Serializable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.validator.ValidatorException;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.grnds.foundation.s1assert.GrndsAsserting;

/**
 * CLASS_NAME and TRACE_TAG are private here and hide the parent's public constants of the same
 * names; the trace tag has the same value as the parent's.
 */
public class OrderedErrMsgValidatorForm
	extends CustomValidatorForm
	implements Serializable {
	
	/** Class name used for tracing **/
	private static final String CLASS_NAME = "OrderedErrMsgValidatorForm";
	
	/** Trace tag used for validation **/
	private static final String TRACE_TAG = "web.arch.ui.validation";
	
	/** Set the Logger **/
	private static Log log = LogFactory.getLog(OrderedErrMsgValidatorForm.class);

    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        final String METHOD_NAME = "validate(ActionMapping mapping, HttpServletRequest request)";

        // Created before the validator is built, so the helper receives the same instance that
        // subform errors are later merged into and that is returned.
        ActionErrors errors = new ActionErrors();
        try {
            if (CSTrace.isLoggable(TRACE_TAG)) {
                Object args[] = new Object[2];
                
                args[0] = mapping;
                args[1] = request;
                CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, args);
            }

            ServletContext application = getServlet().getServletContext();
            // The form's rules: the mapping's attribute, or for a subform its own form.
            String formName = getValidationKey(mapping, request);

            //Get a validator for the form
            CustomValidator validator = ValidatorHelper.initValidator(formName, this, application, request, errors, page);

            //execute the validation rules
            try {
            	// Stores the results in the inherited validatorResults field, replacing any
            	// results from an earlier call.
            	validatorResults = validator.validate();
            } catch (ValidatorException e) {
            	// A ValidatorException is only logged: the subforms are still validated, and
            	// whatever errors were gathered are returned.
            	log.error(e.getMessage(), e);
            }


            String subFormName = null;
            CustomValidatorForm[] indexedList = null;

            //Validate the registered subforms
            String[] names = new String[subFormNames.size()];
            subFormNames.keySet().toArray(names);

            for (int i = 0; i < names.length; i++) {
                    subFormName = names[i];

                    Boolean isIndexed = (Boolean) subFormNames.get(subFormName);
                    if (isIndexed.booleanValue()) {
                            indexedList = getSubForms(subFormName);
                            for (int pos = 0; pos < indexedList.length; pos++) {
                                    // For example, an error on qty in the third entry of subform
                                    // items is added under the key items[2].qty.
                                    addErrors(errors, indexedList[pos].validate(mapping, request), Strings.concat(subFormName, "[" , Integer.toString(pos) , "]"));
                            }
                    } else {
                            // Errors from a non-indexed subform are prefixed by the subform name
                            // alone, as in items.qty.
                            addErrors(errors, getSubForm(subFormName).validate(mapping, request), subFormName);
                    }
            }


        } catch (Exception e) {
            // Failures are traced and rethrown, as in the parent class.
            CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
            GrndsAsserting.fail("Error validating the form", e);
            return errors;
        } finally {
            if (CSTrace.isLoggable(TRACE_TAG))
                CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, errors);
        }

        return errors;
    }

    /**
     * Logging hook; does nothing
     * @param message Log message
     */
    protected void log(String message) {
    }

    /**
     * Logging hook; does nothing
     * @param message Log message
     * @param throwable Throwable instance
     */
    protected void log(String message, Throwable throwable) {
    }

}
