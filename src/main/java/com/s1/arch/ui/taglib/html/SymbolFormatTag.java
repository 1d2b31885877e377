package com.s1.arch.ui.taglib.html;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

/**
 * Writes only the symbol format string prepared by format().
 */
public class SymbolFormatTag extends FieldTag {
	public int doStartTag() throws JspException {
		format();
		
		TagUtils.getInstance().write(pageContext, symbolFormatStr);

		return SKIP_BODY;
	}

	/**
	 * Writes nothing more: no indicators and no second hint.
	 */
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
}
