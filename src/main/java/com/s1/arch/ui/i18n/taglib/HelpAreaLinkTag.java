package com.s1.arch.ui.i18n.taglib;

import javax.servlet.jsp.JspException;

public class HelpAreaLinkTag extends AreaLinkTag {

	protected String helpServletPath = null;

	/**
	 * <p>Set the path of the help servlet that the resolved URI
	 * is passed to as the <code>page</code> request parameter.</p>
	 *
	 * @param helpServletPath The new help servlet path
	 */
	public void setHelpServletPath(String helpServletPath) {

		this.helpServletPath = helpServletPath;

	}


	/**
	 * <p>Return the path of the help servlet that the resolved URI
	 * is passed to as the <code>page</code> request parameter.</p>
	 */
	public String getHelpServletPath() {

		return (this.helpServletPath);

	}

	

	protected String resolveURI()
	throws JspException {
		String ret = super.resolveURI();
		if (ret != null && helpServletPath != null ) {
			// Without a help path the URI is returned unchanged; with "/help" and "/a.jsp" the
			// result is "/help?page=/a.jsp".
			ret = helpServletPath + "?page=" + ret;
		}
		return ret;
	}	
}
