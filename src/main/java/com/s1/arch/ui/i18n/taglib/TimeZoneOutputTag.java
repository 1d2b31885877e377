package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.utilities.Strings;

import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.Constants;
import org.apache.struts.util.MessageResources;

/**
 * Formats a time zone ID looked up from a bean.
 *
 * NULL Value Handling .. Display "N/A" in the page.
 * 
 */
public class TimeZoneOutputTag extends TagSupport {
	/**
	 * Locale of the system.
	 */
	protected static final Locale defaultLocale = java.util.Locale.getDefault();
	/**
	 * Resources.
	 */
	protected static MessageResources messages = 
		MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");
		
	/**
	 * Marker object of the page.
	 */
	protected String name = Constants.BEAN_KEY;
	/**
	 * Name of the marker object.
	 */
	public String getName() {
		return this.name;
	}
	/**
	 * Name of the marker object.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * property which needs to be rendered.
	 */
	protected String property = null;
	public String getProperty() {
		return this.property;
	}
	public void setProperty(String property) {
		this.property = property;
	}

	/**
	 * Scope of the bean.
	 */
	protected String scope = null;
	public String getScope() {
		return this.scope;
	}
	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * Render the time zone.
	 */
	public int doStartTag() throws JspException {
		// "N/A" is shown when the looked-up property is null.
		String output = "N/A";
		// The request locale sets the language of the zone's display name.
		Locale lcl = CustomRequestUtils.getLocale((HttpServletRequest)pageContext.getRequest());

		// Look up the requested bean, and extract the property value
        String bean = (String)TagUtils.getInstance().lookup(pageContext, this.name, this.property, this.scope);
		
		if (bean != null) {
			// TimeZone.getTimeZone falls back to GMT for an ID it does not recognise. For
			// "America/Los_Angeles" under an English locale, the output is "Pacific Standard Time
			// -  America/Los_Angeles".
			TimeZone tZone = TimeZone.getTimeZone(bean);
			output = Strings.concat(tZone.getDisplayName(lcl), "  -  ", tZone.getID());
		}
		TagUtils.getInstance().write(this.pageContext, output);
		// The tag's body is never evaluated.
		return Tag.SKIP_BODY;
	}
	
   /**
     * Release all allocated resources.
     */
    public void release() {

        super.release();
        // Restores the field defaults so a pooled handler does not carry attributes over to its
        // next use.
        this.name = Constants.BEAN_KEY;
        this.property = null;
        this.scope = null;
    }
}
