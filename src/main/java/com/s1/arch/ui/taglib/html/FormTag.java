package com.s1.arch.ui.taglib.html;

import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.taglib.Constants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

/**
 * This presentation html form element 
 * represents an HTML <font size="+1"> &lt;form&gt;</font> element and is 
 * extended to format the form bean and expose its formatted values
 * to the page.
 *
 */
public class FormTag extends org.apache.struts.taglib.html.FormTag {
	
	/**
	 * The message resources for this package.
	 */
	protected static MessageResources messages = 
		MessageResources.getMessageResources(Constants.PACKAGE +
			".LocalStrings");
    
    
    public int doStartTag() throws JspException {
        
        // The superclass runs first because it sets the beanName and beanScope used below.
        int retVal = super.doStartTag();
        // Any scope other than "request" is read from session scope.
        int scope = PageContext.SESSION_SCOPE;
       // Strut super class set this beanScope before this method is called
       if ("request".equals(beanScope)) {
           scope = PageContext.REQUEST_SCOPE;
       }               

        Object bean = pageContext.getAttribute(beanName, scope);
        
        if (bean == null) return retVal;

        if (bean instanceof CustomValidatorForm) {
            CustomValidatorForm form = (CustomValidatorForm) bean;
            try {
                form.format(beanName, (HttpServletRequest) pageContext.getRequest());
                // Published under beanName + FORMATTED_VALUES, e.g. "userForm.formatted_values",
                // where nested write tags look for them.
                pageContext.setAttribute(beanName + Constants.FORMATTED_VALUES,
                    form.getFormattedValues());
            } catch (FormatException exp) {
                JspException e = new JspException(messages.getMessage("error.format", exp.toString()));
                TagUtils.getInstance().saveException(this.pageContext, e);
                throw e;
            }
        }
            
        return retVal;          
    }
    
    /**
     * Removes the formatted values from the page.
     */
    public int doEndTag() throws JspException {
    	// Removed before the superclass ends the form, so tags after the form no longer see these
    	// values.
    	pageContext.removeAttribute(this.beanName + Constants.FORMATTED_VALUES);
        return super.doEndTag();
    }      
    
}
