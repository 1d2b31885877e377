/*
 * Declares the helpers that CustomAction provides to actions: message storage for errors,
 * warnings, information and success, validation and unexpected-error handling, session form
 * storage and tracing names. Struts drives an action through execute, and the other methods are
 * called from within it.
 */
package com.s1.arch.ui.action;

import com.s1.arch.validation.ValidationException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.grnds.facility.log.GrndsLogger;

public interface CustomActionInterface {

	
	public void addErrors(HttpServletRequest request, ActionErrors errors);
	public void appendInfoMessages(HttpServletRequest request, ActionInfoMessages infoMessages);

	public void appendSuccessMessages(HttpServletRequest request, ActionSuccessMessages messages);

	public void addWarnings(HttpServletRequest request, ActionWarnings warnings);
	

	/**
	 * CustomAction declares no execute of its own; the inherited Struts Action.execute, which has
	 * this signature, satisfies this method.
	 */
	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws Exception;
	

	/**
	 * Converts each validation message into a warning and replaces any warnings already stored in
	 * the request.
	 */
	public void handleValidationException(HttpServletRequest request, ValidationException e);

	public void addUnexpectedError(HttpServletRequest request, Throwable e);

	public void addUnexpectedError(HttpServletRequest request);


	/**
	 * CustomAction calls these three getters from field initializers to label trace output, so
	 * implementations should return constants.
	 */
	public String getClassName();

	public String getMethodName();

	public String getTraceTag();

	/**
	 * The save methods replace any stored collection, while the append methods above merge into
	 * it.
	 */
	public void saveSuccessMessages(HttpServletRequest request, ActionSuccessMessages messages);

	public void saveInfoMessages(HttpServletRequest request, ActionInfoMessages infoMessages);

	/**
	 * Form storage keeps a form in the session under a key until stopStoringForm is called.
	 */
	public void storeForm(HttpSession session, String key, StorableForm form);

	public StorableForm restoreForm(HttpSession session, String key, StorableForm restoreTo);

	public void stopStoringForm(HttpSession session, String key);

	public boolean isStoringForm(HttpSession session, String key);

	public ActionForward unauthorized(ActionMapping mapping);

	public GrndsLogger getWebLogger();

}
