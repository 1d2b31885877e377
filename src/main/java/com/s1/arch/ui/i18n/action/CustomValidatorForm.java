package com.s1.arch.ui.i18n.action;

import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.i18n.formatting.Formatter;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.ui.vfx.VFXResources;
import com.s1.arch.ui.vfx.VFXUtil;
import com.s1.arch.utilities.Strings;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.ValidatorForm;
import org.grnds.foundation.s1assert.GrndsAsserting;

/**
 * Base form for internationalized struts based projects
 * Extends the ValidatorForm class with formatting and sub-form support
 */
public class CustomValidatorForm extends ValidatorForm {
	/**
	 * Class name and tag passed to every CSTrace call in validate().
	 */
	public static final String CLASS_NAME = "CustomValidatorForm";
	
	public static final String TRACE_TAG = "web.arch.ui.validation";
	
	/**
	 * Returned directly by getFormValueMap(), so callers that change that map change this form's
	 * values.
	 */
	private HashMap formValueMap = new HashMap();
	/**
	 * This same instance is handed to the vfx Formatter in format(). getFormattedValues() returns
	 * only a shallow copy of it.
	 */
	private HashMap formattedValues = new HashMap();
	private Formatter formatter = null;
	
	protected HashMap subFormNames = new HashMap();

	private boolean subForm = false;
	
	public boolean isSubForm() {
		return subForm;
	}
	
	/**
	 * Reference to the form's name
	 */
	private String name = null;
	
	public String getName(){
		return name;
	}
	
	/**
	 * The flag decides whether reset, validate and format read the property as a list of subforms
	 * or as a single form. Registering a name again overwrites its flag. The subform takes this
	 * form's servlet because its formatter and resources are reached through getServlet(); reset
	 * hands it on again, as forms are registered before Struts gives the parent its servlet.
	 */
	protected void registerSubForm(String subFormName, CustomValidatorForm subForm,
	boolean isIndexed) {
		subFormNames.put(subFormName, new Boolean(isIndexed));
		
		//inclusion of references to subforms if not the main form
		subForm.name = subFormName;
		subForm.subForm = true;
		subForm.setServlet(getServlet());
	}

	/**
	 * Order follows HashMap key order, so subforms are processed in no fixed order.
	 */
	public String[] getSubFormNames() {
		String[] names = new String[subFormNames.size()];
		subFormNames.keySet().toArray(names);
		
		return names;
	}
	
	/**
	 * Names that were never registered count as not indexed.
	 */
	public boolean hasIndexedSubForms(String subFormName) {
		Boolean isIndexed = (Boolean) subFormNames.get(subFormName);
		if (isIndexed == null)
			return false;
		
		return isIndexed.booleanValue();
	}
	
	/**
	 * Accessor for the form value map
	 * @return formValueMap Form values
	 */
	public HashMap getFormValueMap(){
		return formValueMap;
	}
	
	/**
	 * Accessor for a value of the form value map
	 * @param property Property name
	 * @return value of the property
	 */
	public Object getValue(String property) {
		GrndsAsserting.precondition(property!=null, "Property name not specified");
		
		return formValueMap.get(property);
	}

	/**
	 * Removes the value from the hashmap
	 * @param property Property name
	 */
	public Object removeValue(String property){
		GrndsAsserting.precondition(property!=null, "Property name not specified");

		return formValueMap.remove(property);
	}

	/**
	 * Sets a value in the form value map
	 * @param field Field name
	 * @param fieldValue Field value
	 */
	public void setValue(String field, Object fieldValue) {
		formValueMap.put(field, fieldValue);
	}

	/**
	 * Gets the corresponding formatted value of a property
	 * @param property Property name
	 * @return Formatted value
	 */
	public Object getFormattedValue(String property) {
		return formattedValues.get(property);
	}

	/**
	 * Accessor for formattedValues param
	 * @return formattedValues Formatted values
	 */
	public HashMap getFormattedValues() {
		// Shallow copy: adding or removing keys on the result leaves this form untouched, but the
		// values are shared.
		return (HashMap) formattedValues.clone();
	}

	/**
	 * Retrieves the formatter instance associated with the form
	 * @return formatter VFX Formatter Resource
	 */
	public Formatter getFormatter(){
		GrndsAsserting.precondition(formatter!=null, "Formatter not initialized");

		return formatter;
	}
	
	/**
	 * Method reset(ActionMapping mapping, HttpServletRequest request)
	 * 
	 * Description
	 * This method initializes the VFX formatter and recursively calls
	 * the reset methods for the subForm objects in the form. 
	 * Must call the base class implementation last.
	 * This allows overriding classes to first initialize the form 
	 * parameters with their preferred values but then allow the 
	 * base class to override it with the values submitted by the user.
	 * Returns nothing 
	 * @param mapping Struts Action Mapping
	 * @param request HTTP servlet request
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// The formatter is built only on the first reset of this instance. It keeps the form name
		// it was built with, even if a later mapping differs.
		super.reset(mapping, request);
		
		if (formatter == null)
			createFormatter(mapping, request);

		String subFormName = null;
		CustomValidatorForm[] indexedList = null;
		
		String[] names = getSubFormNames();
		for (int i = 0; i < names.length; i++) {
			subFormName = names[i];

			Boolean isIndexed = (Boolean) subFormNames.get(subFormName);
			// An indexed subform property that yields no forms fails the postcondition in
			// getSubForms.
			if (isIndexed.booleanValue()) {
				indexedList = getSubForms(subFormName);
				for (int pos = 0; pos < indexedList.length; pos++) {
					indexedList[pos].setServlet(getServlet());
					indexedList[pos].reset(mapping, request);
				}
			} else {
				getSubForm(subFormName).setServlet(getServlet());
				getSubForm(subFormName).reset(mapping, request);
			}
		}
	}

	/**
	 * Method fromValue(ActionMapping mapping, HttpServletRequest request)
	 * 
	 * Description
	 * Delegates to reset(ActionMapping, HttpServletRequest).
	 * Returns nothing.
	 * @param mapping Struts Action Mapping
	 * @param request HTTP servlet request
	 */	
	public void fromValue(ActionMapping mapping, HttpServletRequest request) {
		reset(mapping, request);
	}

	/**
	 * Helper method for creating formatter instance
	 * @param mapping Struts Action Mapping
	 * @param request HTTP servlet request
	 */
	private void createFormatter(ActionMapping mapping, HttpServletRequest request){
		formatter = newFormatter(request, getValidationKey(mapping, request));
	}

	/**
	 * The resource name of the form's rules. The main form uses the mapping attribute. A subform
	 * resolves its own from its registered name, the parent attribute and the request locale.
	 */
	public String getValidationKey(ActionMapping mapping, HttpServletRequest request) {
		String formName = mapping.getAttribute();
		if (subForm) {
			Locale locale = CustomRequestUtils.getLocale(request);
			formName = VFXUtil.getSubFormResourceName(getResources(request), name, mapping.getAttribute(), locale);
		}
		return formName;
	}
	
	/**
	 * Creates the formatter for the given form name
	 * 
	 * @param request Struts HTTP request 
	 * @param formName form resource name
	 */
	protected Formatter newFormatter(HttpServletRequest request, String formName) {

		return new Formatter(getServlet().getServletContext(), request, formName);
	}

	/**
	 * Method validate(ActionMapping mapping, HttpServletRequest request)
	 * 
	 * Description
	 * This method calls the validate methods of the subform objects in the bean.
	 * Validation is done by the base implementation.
	 * Returns the errors on validation
	 * @param mapping Struts Action Mapping
	 * @param request HTTP servlet request
	 * @return errors ActionErrors object
	 */	
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		final String METHOD_NAME =
			"validate(ActionMapping mapping, HttpServletRequest request)";

		ActionErrors errors = new ActionErrors();

		try {
			if (CSTrace.isLoggable(TRACE_TAG)) {
				Object args[] = new Object[2];
				args[0] = mapping;
				args[1] = request;
				CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, args);
			}

			// The base result becomes the list that subform errors are merged into.
			errors = super.validate(mapping, request);

			String subFormName = null;
			CustomValidatorForm[] indexedList = null;

			String[] names = new String[subFormNames.size()];
			subFormNames.keySet().toArray(names);

			for (int i = 0; i < names.length; i++) {
				subFormName = names[i];

				Boolean isIndexed = (Boolean) subFormNames.get(subFormName);
				if (isIndexed.booleanValue()) {
					indexedList = getSubForms(subFormName);
					for (int pos = 0; pos < indexedList.length; pos++) {
						// Keys are prefixed with the subform name and position. For example,
						// property "zip" of the third entry of "addresses" becomes
						// "addresses[2].zip".
						addErrors(
							errors,
							indexedList[pos].validate(mapping, request),
							Strings.concat(
								subFormName,
								"[",
								Integer.toString(pos),
								"]"));
					}
				} else
					addErrors(
						errors,
						getSubForm(subFormName).validate(mapping, request),
						subFormName);
			}

		} catch (Exception e) {
			// Any failure, including one from a subform, is traced and rethrown, so that the
			// errors collected so far are not taken for a complete check.
			CSTrace.catching(
				CLASS_NAME,
				METHOD_NAME,
				TRACE_TAG,
				e);
			GrndsAsserting.fail("Error validating the form", e);
			return errors;
		} finally {
			if (CSTrace.isLoggable(TRACE_TAG))
				CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, errors);
		}

		return errors;
	}
	
	/**
	 * Method format()
     * 
	 * Description
	 * This method can be used to format the form fields.
	 * Calls the base format method passing the formatter instance and the beanName.
     * Returns nothing.
     * Throws a FormatException
	 * @param mappingName Struts Mapping name
	 * @param request HTTP servlet request
	 * @throws FormatException
	 */	
	public void format(String mappingName, HttpServletRequest request) throws FormatException {
		
		Locale locale = CustomRequestUtils.getLocale(request);
		ServletContext application = getServlet().getServletContext();
		VFXResources resources = getResources(request);			

		String formName = mappingName;
		if (subForm)
			formName = VFXUtil.getSubFormResourceName(resources, name, mappingName, locale);
		
		// Unlike the cached formatter, a new vfx Formatter is built on every call.
		com.s1.arch.ui.vfx.Formatter frmtr = new com.s1.arch.ui.vfx.Formatter(resources, formName);
		
		frmtr.addResource(com.s1.arch.ui.vfx.Formatter.FORMATTED_VALUES, formattedValues);
		frmtr.addResource(com.s1.arch.ui.vfx.Formatter.SERVLET_CONTEXT_KEY, application);
		frmtr.addResource(com.s1.arch.ui.vfx.Formatter.HTTP_SERVLET_REQUEST_KEY, request);
		
		frmtr.addResource(com.s1.arch.ui.vfx.Formatter.LOCALE_PARAM,locale);
		frmtr.addResource(com.s1.arch.ui.vfx.Formatter.BEAN_PARAM, this);
		
		frmtr.format();

		String subFormName = null;
		CustomValidatorForm[] indexedList = null;
		
		String[] names = new String[subFormNames.size()];
		subFormNames.keySet().toArray(names);
		
		for (int i = 0; i<names.length; i++) {
			subFormName = names[i];
			
			Boolean isIndexed = (Boolean) subFormNames.get(subFormName);
			if (isIndexed.booleanValue()) {
				indexedList = getSubForms(subFormName);
				for (int pos = 0; pos<indexedList.length; pos++) {
					// Each subform gets the parent's mapping name and derives its own resource
					// name from it.
					indexedList[pos].format(mappingName, request);
				}
			}
			else
				getSubForm(subFormName).format(mappingName, request);
		}
	}

	/**
	 * Adds cumulative errors to the same ActionErrors list instance
	 * @param currentErrors Similar Struts errors list
	 * @param errors Subform ActionErrors object
	 * @param formName form name
	 */
	protected void addErrors(ActionMessages currentErrors, ActionMessages errors, String formName){
		// A null or empty list adds nothing.
		if(errors==null || errors.isEmpty())
			return;
				
		Iterator properties = errors.properties(); 
		ActionMessage error = null;
		String property = null;
		Iterator actionErrors = null;
		while(properties.hasNext()){			
			property = (String)properties.next();
			actionErrors = errors.get(property);
			while(actionErrors.hasNext()) {
				error = (ActionMessage)actionErrors.next();
				// With no form name, keys are copied as they are.
				if(formName==null)
					currentErrors.add(property, error);
				else
					currentErrors.add(Strings.concat(formName, ".", property), error);
			}
		}
	}

	public CustomValidatorForm getSubForm(String subFormName) {
		CustomValidatorForm subForm = null;
		
		try {
			// Reads the property through its getter. A value that is not a CustomValidatorForm
			// leaves null and fails the postcondition.
			Object value = PropertyUtils.getProperty(this, subFormName);
			if(value instanceof CustomValidatorForm)
			    subForm = (CustomValidatorForm) value;
		} catch (Exception e) {
			GrndsAsserting.fail("Error accessing subform", e);
		}
		
		GrndsAsserting.postcondition(subForm!=null, "Subform " + subFormName + " not found");		
		return subForm;
	}

	public CustomValidatorForm[] getSubForms(String subFormName) {
		CustomValidatorForm[] indexedList = new CustomValidatorForm[0];

		// Accepts a Collection, an array or a single form. A single form is wrapped as a
		// one-element array. Any other value, or an empty one, fails the postcondition. A
		// collection element that is not a CustomValidatorForm makes toArray throw, which is
		// reported through fail.
		try {
			Object oIndexed = PropertyUtils.getProperty(this, subFormName);
			if (oIndexed instanceof Collection) {
				Collection oCollection = (Collection) oIndexed;
				indexedList = new CustomValidatorForm[oCollection.size()];
				oCollection.toArray(indexedList);
			} else if (oIndexed instanceof CustomValidatorForm[])
				indexedList = (CustomValidatorForm[]) oIndexed;
			else if (oIndexed instanceof CustomValidatorForm) {
				indexedList = new CustomValidatorForm[1];
				indexedList[0] = (CustomValidatorForm) oIndexed;
			}

		} catch (Exception e) {
			GrndsAsserting.fail("Error accessing subforms", e);
		}

		GrndsAsserting.postcondition(
			indexedList.length > 0,
			"Subforms not found");
		return indexedList;
	}
	
	public CustomValidatorForm getSubForms(String subFormName, int index) {
		CustomValidatorForm subForm = null;

		// A value that is not a CustomValidatorForm makes the cast throw, which is reported
		// through fail.
		try {
			Object oIndexed =
				PropertyUtils.getIndexedProperty(this, subFormName, index);
			subForm = (CustomValidatorForm) oIndexed;
		} catch (Exception e) {
			GrndsAsserting.fail("Error accessing subforms", e);
		}
		
		GrndsAsserting.postcondition(
			subForm!=null,
			"Subform not found");
		return subForm;
	}

	/**
	 * A subform answers with its registered name in place of the mapping attribute.
	 */
	protected String getName(ActionMapping mapping) {
		String formName = mapping.getAttribute();
		if (subForm) {
			formName = name;
		}
		
		return formName;
	}	
	
	protected VFXResources getResources(HttpServletRequest request) {
		ServletContext application = getServlet().getServletContext();
		return VFXUtil.getVFXResources(application, request);			
	}	

}
