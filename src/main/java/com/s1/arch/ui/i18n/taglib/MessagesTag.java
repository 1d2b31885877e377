package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.ui.Utility;
import com.s1.arch.ui.i18n.formatting.Formatter;

import javax.servlet.jsp.JspException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.Globals;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;
import org.grnds.facility.log.GrndsLevel;

/**
 * Treats the looked-up value as a message key and renders its translation for the locale stored
 * under the locale attribute key.
 */
public class MessagesTag extends TunneledOutputTag {
	/**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;
	// message resources
    protected static MessageResources messageResources =
        MessageResources.getMessageResources("org.apache.struts.taglib.html.LocalStrings");  

    /**
     * Defaults to the Struts session locale key.
     */
    protected String locale = Globals.LOCALE_KEY;
    protected Object[] params = null;

    /**
     * Get the attribute key under which the locale is stored.
     */
    public String getLocale() {
        return locale;
    }

    /**
     * Set the attribute key under which the locale is stored.
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }


    /**
     * Get the replacement parameters object for the looked up message.
     */
    public Object[] getParams() {
        return params;
    }

    /**
     * Set the replacement parameters object for the looked up message.
     */
    public void setParams(Object[] params) {
        this.params = params;
    }
    
	/**
	 * Uses the looked up value as a message key and returns
	 * the translated message.
	 */
	protected Object getFormattedValue(Formatter pageFrmtr) 
	throws JspException {
		String output = "N/A";
		String msg = null;
		
        Object value = super.getFormattedValue(pageFrmtr);
		if (value != null) {
			// A null value is looked up as the literal key "N/A".
			output = value.toString();

		}
		// params supply the message replacement arguments.
		msg = processMessage(output, params);
		// processMessage falls back to a not-found text, so the else branch runs only when that
		// fallback also yields null.
		if (msg != null) {
			output = msg;
		}
		else {
			// set the bean attribute to null.
			value = null;
			// The bean's property is then set to null; a failure there is only logged, and the key
			// is rendered.
			Object bean = TagUtils.getInstance().lookup(pageContext, name, null);
			if (bean != null) {
				try {
					PropertyUtils.setProperty(bean, property, null);
				}
				catch (Exception e) {
					Utility.getWebLogger().log(GrndsLevel.ERROR, "Error blanking out field after failing to get translation", e);
				}
			}
		}
			
		return output;
	}


	/**
	 * Look up the actual message to be rendered, falling back
	 * to a "not found" message.
	 */
	private String processMessage(String key, Object[] params)
		throws JspException {

		// look up the message string and return it
		String msg = null;
		msg =
				TagUtils
					.getInstance()
					.message(
						pageContext,
						bundle,
						locale,
						key,
						params);
		if (msg == null) {
			// "default" names the bundle in the not-found text when no bundle attribute is given.
			String bundleName = (bundle == null ? "default" : bundle);
			msg =
			messageResources.getMessage(
				"messagesTag.notfound",
				key,
				bundleName);
		}
		return msg;
	}
}
