package com.s1.arch.ui.i18n.action;

import com.s1.arch.i18n.locale.CSLocale;
import com.s1.arch.i18n.locale.LocaleException;
import com.s1.arch.ui.action.CustomAction;
import com.s1.arch.ui.util.CustomRequestUtils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * This Action is used to process the form submitted by the menu page to set the locale.
 */
public final class SelectLocaleChannelPersonalityAction extends CustomAction {

    /**
     * Default constructor for SelectLocaleChannelPersonalityAction
     *
     */
    public SelectLocaleChannelPersonalityAction() {
        super();
    }  
    
	/**
	 * Process the specified HTTP request, and create the corresponding HTTP
	 * response (or forward to another web component that will create it).
	 * Return an <code>ActionForward</code> instance describing where and how
	 * control should be forwarded, or <code>null</code> if the response has
	 * already been completed.
	 *
	 * @param mapping The ActionMapping used to select this instance
	 * @param form The ActionForm bean for this request (if any)
	 * @param request The HTTP request we are processing
	 * @param response The HTTP response we are creating
	 *
	 * @exception Exception if business logic throws an exception
	 */
	public ActionForward execute (ActionMapping mapping, ActionForm form,  HttpServletRequest request, HttpServletResponse response) throws Exception {

		//will collect errors & localized messages
		ActionErrors errors = new ActionErrors();

		//now set the channel-personality-locale in CustomRequestUtils

		String channel = request.getParameter("channel"); //NON-NLS-1
		String personality = request.getParameter("personality"); //NON-NLS-1  
		String language = request.getParameter("language"); //NON-NLS-1
		String country = request.getParameter("country"); //NON-NLS-1
		
		// May return a locale and add an error at once. That locale is still applied below, but
		// the request then goes to "failure".
		Locale lcl = getLocale( language , country , errors );

		// Fallback order: the request parameters, then the session locale (a session is never
		// created here), then the CSLocale default.
		if (lcl == null && request.getSession(false) != null) {
			lcl = (Locale) request.getSession(false).getAttribute(Globals.LOCALE_KEY); //will take session locale
		}

		if (lcl == null) {
			lcl = CSLocale.getDefault().getLocale();
		}
		
		try {
			CustomRequestUtils.setLocalizationKey(request,lcl, channel, personality);
		} catch (LocaleException e) {
			// The message carries the locale string, for example "fr_CA".
			errors.add("org.apache.struts.action.ERROR", new ActionMessage("error.locale.notsupported", lcl.toString())); //NON-NLS-1
		}
		
		// Any error, from the lookup or from setting the key, sends the request to "failure" with
		// the errors saved on the request.
		if (errors.isEmpty()) {
			return mapping.findForward("success");
		} else {
			addErrors(request, errors);
			return mapping.findForward("failure");
		}
         
	} 
	
    /**
     * Get the Locale specified by the given language and country 
     * @param language language code (if any)
     * @param country country code (if any)
     * @param errors collects an error if the locale is not available
     * @return the Locale, or null if neither language nor country is given
     */	
    protected Locale getLocale( String language, String country , ActionMessages errors) { 		 
		// A missing parameter counts as empty. If both are empty, null is returned and the caller
		// falls back.
		if ( language == null ) language = "";
		if ( country == null ) country = "";       
		if ( language.length() + country.length() == 0 ) return null;
		Locale lcl = null;
		//check if the locale is one of the locales available in the JVM
		//if not present an error is added
		Locale[] list = Locale.getAvailableLocales();
		// Only one part may be given, for example language "fr" with country "" gives a
		// language-only locale.
		lcl = new Locale(language, country);
		boolean foundMatch = false;
		for (int i = 0; i < list.length; i++) {
			
			// Matching compares the language and country codes, as the Locale normalises them
			// (some available locales have no three-letter country code). An empty country
			// matches any available locale that also has no country.
			if (list[i].getCountry().equals(lcl.getCountry()) && list[i].getLanguage().equals(lcl.getLanguage())) {
				foundMatch = true;
				break;
			}
	   }

	   // The error is added, but the requested locale is still returned.
	   if(!foundMatch)
			errors.add("org.apache.struts.action.ERROR", 
					   new ActionMessage("error.locale.invalid", language, country)); //NON-NLS-1
	   return lcl;
    }

}
