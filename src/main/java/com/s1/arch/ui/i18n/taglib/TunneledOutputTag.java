package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.ui.i18n.formatting.Formatter;
import com.s1.arch.ui.util.CustomRequestUtils;

import javax.servlet.jsp.JspException;

/**
 * Extension of S1OutputTag but will execute against a "nested" getter. 
 */
public abstract class TunneledOutputTag extends S1OutputTag {
	/**
	 * Do we automatically tunnel through the bean?
	 */
	private boolean isTunneled = false;
	public boolean isTunneled() {
		return this.isTunneled;
	}
	public void setTunneled(boolean _isTunneled) {
		this.isTunneled = _isTunneled;
	}
	
	/**
	 * Returns the raw looked-up value unformatted, with the tunnel flag passed through. Subclasses
	 * format the result themselves.
	 */
	protected Object getFormattedValue(Formatter pageFrmtr) throws JspException {
		return CustomRequestUtils.lookup(pageContext, name, property, scope, isTunneled);
	}
}
