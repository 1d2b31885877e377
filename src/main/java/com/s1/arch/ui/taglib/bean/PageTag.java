package com.s1.arch.ui.taglib.bean;

import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.taglib.Constants;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.ui.vfx.Formatter;
import com.s1.arch.ui.vfx.VFXResources;

import java.util.HashMap;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

/**
 * custom page tag
 */
public class PageTag extends TagSupport {
    
	/**
	 * The message resources for this package.
	 */
	protected static MessageResources messages = 
		MessageResources.getMessageResources(Constants.PACKAGE +
			".LocalStrings");  

    /**
     * Name of the bean to format.
     */
    protected String name;
    
    public String getName() {
        return name;
    }
    
    public void setName (String name) {
     this.name = name;   
    }
    
    /**
     * Scope of the bean to format.
     */
    protected String scope = null;
    
    public String getScope() {
        return scope;
    }
    
    public void setScope (String scope) {
        this.scope = scope;
    }           

    /**
     * Creates a formatter for the page and formats the bean with it. The
     * formatter can be retrieved by the name specified by field "name".
     */
    public int doStartTag() throws JspException {
        // Get the validator resources from application scope
        VFXResources resources =
            (VFXResources) pageContext.getAttribute("org.apache.commons.validator.Validator", PageContext.APPLICATION_SCOPE);
        
        Locale locale = CustomRequestUtils.getLocale((HttpServletRequest) pageContext.getRequest());
        Object bean = TagUtils.getInstance().lookup(this.pageContext, this.name, this.scope);

        // The map is handed to the formatter before formatting, so the values it fills in are the
        // ones published to the page below.
        HashMap formattedValues = new HashMap();
        try {
            Formatter frmtr = new Formatter(resources, this.name);
            frmtr.addResource(Formatter.LOCALE_PARAM, locale);
            frmtr.addResource(Formatter.BEAN_PARAM, bean);
            frmtr.addResource(Formatter.SERVLET_CONTEXT_KEY, pageContext.getServletContext());
            frmtr.addResource(Formatter.HTTP_SERVLET_REQUEST_KEY, pageContext.getRequest());
            frmtr.addResource(Formatter.FORMATTED_VALUES, formattedValues);
            // Stored under name plus FORMATTER, e.g. "order.formatter", where nested write tags
            // fetch it through getFormatter().
            pageContext.setAttribute(this.name + Constants.FORMATTER, frmtr);

            // format the bean, if present
            if (bean != null) {
                // Without a bean the formatter and an empty values map are still set up, so nested
                // writes fall back to their own lookup.
                frmtr.format();
            }
        } catch (FormatException exp) {
            JspException e = new JspException(messages.getMessage("error.format", exp.toString()));
            TagUtils.getInstance().saveException(this.pageContext, e);
            throw e;
        }
        // Not reached on a FormatException, so in that case only the formatter attribute is set.
        pageContext.setAttribute(this.name + Constants.FORMATTED_VALUES, formattedValues);
        return EVAL_BODY_INCLUDE;
    }
    
    /**
     * Removes the formatter and the formatted values from the page.
     */
    public int doEndTag() throws JspException {
    	// Removal uses the same name-based keys as doStartTag, so name must not change between the
    	// two calls.
    	pageContext.removeAttribute(this.name + Constants.FORMATTER);
        pageContext.removeAttribute(this.name + Constants.FORMATTED_VALUES);
        return EVAL_PAGE;
    }
    
    /**
     * Releases resources allocated by this tag.
     */
    public void release() {
        name = null;
        scope = null;    
    }

    /**
     * Returns the formatter stored for this page.
     */
    public Formatter getFormatter() {
        // Returns null when no formatter is stored under the current name.
        return (Formatter) pageContext.getAttribute(this.name + Constants.FORMATTER);
    }
}
