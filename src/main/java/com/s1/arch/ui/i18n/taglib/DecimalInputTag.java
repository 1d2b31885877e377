/*
 * Prepares the text shown in an input field for a decimal property of a validator form. doStartTag
 * looks up the form by bean name and reads the property's raw value from the form's value map. It
 * turns that value into a BigDecimal and stores the formatter's localized text in value.
 * super.doStartTag runs last, after value is set.
 */
package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.i18n.formatting.Formatter;

import java.math.BigDecimal;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

public class DecimalInputTag extends S1InputTag {

	public DecimalInputTag() {
		super();
		type = "text";
		strFormatType = "decimalInput";
	}
	// error message resources
	protected static MessageResources messages =
		MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");

	/**
	 * Process the start tag.
	 *
	 * @exception JspException if a JSP exception has occurred
	 */
	@SuppressWarnings("deprecation")
	public int doStartTag() throws JspException {

		// A null scope makes Struts search every scope; if no bean is found, the field renders
		// with whatever value it already holds.
		Object bean = TagUtils.getInstance().lookup(pageContext, name, null);
		if (bean != null) {
			if (!(bean instanceof CustomValidatorForm)) {
			    throw new JspException("DecimalInputTag can be used only on validator form properties");
			}
			CustomValidatorForm form = (CustomValidatorForm) bean;
			Formatter frmtr = form.getFormatter();
			BigDecimal b = null;
			
			// get the original value from form's value map.
			Object number = form.getValue(property);
			if (number != null) {
				if (number instanceof String) {
					String s = (String)number;
					// The string must use BigDecimal syntax: "1234.5" works, but "1.234,5" throws
					// NumberFormatException, which escapes because only FormatException is caught
					// below.
					b = new BigDecimal(s);
				}
				else if (number instanceof BigDecimal) {
					b = (BigDecimal)number;
				}
				else {
					throw new JspException("property in the value map is not correct in DecimalInputTag");
				}
				
				try {
					// render value with correct group and decimal separators
					value = frmtr.format(property, b, true);
				}
				catch (FormatException e) {
					throw new JspException("unknown error:" + e.toString());
				}
			}
		}
		return super.doStartTag();
	}
}
