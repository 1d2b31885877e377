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

		return EVAL_PAGE;
	}
}
