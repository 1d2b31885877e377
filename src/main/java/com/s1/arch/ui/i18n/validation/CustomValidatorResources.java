/*
 * Extends commons-validator's ValidatorResources, reading validation rules from the given URLs.
 * Callers can add CustomValidatorAction entries to the inherited hActions map, keyed by action
 * name. After the parent's process() has run, process() passes the inherited hConstants map to
 * every registered action so each can resolve its own values. Actions added after process() has
 * run are not resolved unless process() is called again.
 */
package com.s1.arch.ui.i18n.validation;

import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.vfx.CustomValidatorAction;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.Iterator;

import org.apache.commons.validator.ValidatorResources;
import org.xml.sax.SAXException;

/**
 * Used for tunneling into the Validator resources and adding
 * validator actions.
 */
public class CustomValidatorResources extends ValidatorResources implements Serializable {
	private static final String CLASS_NAME = "CustomValidatorResources";
	private static final String TRACE_TAG = "web.arch.ui.validation";

	/**
	 * Reads the validation XML files with the digester rules found beside the concrete class.
	 */
	public CustomValidatorResources(URL[] urls) throws IOException, SAXException {
		super(urls);
	}

	public void addValidatorAction(CustomValidatorAction va) {
		final String METHOD_NAME = "validate(ActionMapping mapping, HttpServletRequest request)";
	
		try{
         if (CSTrace.isLoggable(TRACE_TAG)) {
            Object[] params = {va};
            CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
         }

		   // An action that is null or has a null or empty name, class name or method is dropped
		   // silently, with no error.
		   if (
		      (va == null) 
            || (((va.getName()) == null) || (va.getName().length() <= 0))
		      || (((va.getClassname()) == null) || (va.getClassname().length() <= 0))
		      || (((va.getMethod()) == null) || (va.getMethod().length() <= 0))
			) {
			   return;
		   }
	
		   // An action whose name is already registered replaces the earlier one.
		   hActions.put(va.getName(), va);
         if (CSTrace.isLoggable(TRACE_TAG)) {
            CSTrace.fine(CLASS_NAME, METHOD_NAME, TRACE_TAG, "Add ValidatorAction: " + va.getName() + "," + va.getClassname());
         }
		}
      finally{
         // The exit trace is in the finally block, so it is logged both after a successful add and
         // after an early return.
         if (CSTrace.isLoggable(TRACE_TAG)) {
            CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, va);
         }
      }
	}

	/**
	 * Process the action resources and resolve internal variables.
	 */
	@Override
	public void process() {
		super.process();

		Iterator i = hActions.values().iterator();

		while (i.hasNext()) {
			// Every value in hActions must be a CustomValidatorAction, including actions the
			// parent loaded, or this cast throws ClassCastException.
			CustomValidatorAction va = (CustomValidatorAction) i.next();
			va.process(hConstants);
		}
	}	
}
