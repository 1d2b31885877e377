package com.s1.arch.ui.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessages;

/**
 * Includes its body when qualifying messages exist under name, checking session scope first and
 * then request scope.
 */
public class ErrorsPresentTag extends TagSupport { 
    
    /**
     * The name of the request or session scope attribute under which our
     * ActionMessages object is stored.
     */
    protected String name = Globals.ERROR_KEY;
    
    /**
     * Return the current setting of the name attribute.
     */
    public String getName() {
        return (this.name);
    }
    
    /**
     * Set the name of the request or session scope attribute under which our
     * ActionMessages object is stored.
     *
     * @param name The new attribute name
     */
    public void setName(String name) {
        this.name = name;
    }
    
    protected String property = null;
    
    /**
     * Gets the property .
     * @return Returns a String
     */
    public String getProperty() {
    	return this.property;
    }
    
    /**
     * Sets the property.
     * @param property The property to set
     */
    public void setProperty(String property) {
    	this.property = property;
    }    
    
    protected boolean propertyMatch = true;
    
    /**
     * Gets the propertyMatch.
     * @return Returns a boolean
     */
    public boolean getPropertyMatch() {
    	return this.propertyMatch;
    }
    
    /**
     * Sets the propertyMatch.
     * @param match The propertyMatch to set
     */
    public void setPropertyMatch(boolean match) {
    	propertyMatch = match;
    }
    /**
     * <p>Evaluate the current body if there are any errors.</p>
     *
     * @exception JspException if a JSP exception has occurred
     */
    public int doStartTag() throws JspException {
        
        ActionMessages sessionAMs =
            (ActionMessages) pageContext.getAttribute(name,
            PageContext.SESSION_SCOPE);
        if (sessionAMs != null) {
            int allSize = sessionAMs.size();
            int propSize = sessionAMs.size(property);
            if (property == null) {
                if (allSize > 0) return (EVAL_BODY_INCLUDE);
            } else {
                // With propertyMatch only messages for property count; without it, messages for
                // any other property count. E.g. 3 messages with 1 for property satisfy both; 1 of
                // 1 satisfies only the first.
                if (propertyMatch) {
                    if (propSize > 0) return (EVAL_BODY_INCLUDE);
                } else {
                    if (allSize > propSize) return (EVAL_BODY_INCLUDE);
                }
            }
        }

        // Reached only when session scope had no qualifying messages; the same rules then apply to
        // request scope.
        ActionMessages requestAMs =
            (ActionMessages) pageContext.getAttribute(name,
            PageContext.REQUEST_SCOPE);
        if (requestAMs != null) {
            int allSize = requestAMs.size();
            int propSize = requestAMs.size(property);
            if (property == null) {
                if (allSize > 0) return (EVAL_BODY_INCLUDE);
            } else {
                if (propertyMatch) {
                    if (propSize > 0) return (EVAL_BODY_INCLUDE);
                } else {
                    if (allSize > propSize) return (EVAL_BODY_INCLUDE);
                }
            }
        }

        return (SKIP_BODY);
        
    }   
    
    
    /**
     * Release all allocated resources for this tag.
     */
    public void release() {
        super.release();
        // Restores the defaults so a reused instance checks the standard Struts error key again.
        name = Globals.ERROR_KEY;
        property = null;
        propertyMatch = true;
    }
   
}
