package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.ui.PageBean;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.tiles.ComponentContext;

/**
 * Binds a PageBean, found by name and scope, to the current page and Tiles component context; it
 * never renders a body.
 */
public final class ImportBeanTag extends TagSupport {

	private String name = null;
	private String scopeName = null;

	protected boolean isErrorIgnored = false;

    /**
     * Release all allocated resources.
     */
    public void release() {

		// Resets every attribute to its default so a pooled instance does not carry values into
		// its next use.
		super.release();
		name = null;
		scopeName = null;
		isErrorIgnored = false;

    }

	

	/**
	 * Return the bean name.
	 */
	public String getName() {
		return (this.name);
	}


	/**
	 * Set the bean name.
	 *
	 * @param name The new bean name
	 */
	public void setName(String name) {
		this.name = name;
	}



	/**
	 * Set the scope name
	 *
	 * @param scope The new scope
	 */
	public void setScope(String scope) {
		scopeName = scope;
	}

	/**
	 * Set to ignore error
	 *
	 * @param ignore - if true, no exception is thrown if no component
	 * context is defined.
	 */
	public void setIgnore (boolean ignore) {
		isErrorIgnored = ignore;
		return;
	}

	public int doStartTag() throws JspException {
		// this must be used within a tile
		ComponentContext compContext = (ComponentContext) pageContext.getAttribute("org.apache.struts.taglib.tiles.CompContext", PageContext.REQUEST_SCOPE);
		
		// Outside a tile there is no component context; with ignore set the tag does nothing
		// instead of failing.
		if (compContext == null) {
			if (!isErrorIgnored) {
				throw new JspException("Error - ImportBeanTag : component context is not defined. Check tag syntax");
			}
			else {
				return SKIP_BODY;
			}
		}
		
		// A null scope lets lookup search all scopes.
		Object bean = TagUtils.getInstance().lookup(pageContext, name, scopeName);
		// A missing bean is skipped without error.
		if (bean != null) {		
			// it must be a PageBean
			if (!(bean instanceof PageBean)) {
				throw new JspException("Error - ImportBeanTag : bean is not of type com.s1.arch.ui.pageBean");
			}
			// set the page context
			((PageBean)bean).setPageContext(pageContext);
			((PageBean)bean).setComponentContext(compContext);
		}
		
		return SKIP_BODY;
	}


	/**
	 * Process the end of the tile import tag.
	 *
	 * @exception JspException if an error occurs
	 */
	public int doEndTag() throws JspException {
	    return EVAL_PAGE;
	}
}
