package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.i18n.formatting.Formatter;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

public class LongInputTag extends S1InputTag {

	public LongInputTag() {
		super();
		type = "text";
		strFormatType = "integerInput";
		
	}

	// error message resources
	protected static MessageResources messages =
		MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");

	/**
	 * Process the start tag.
	 *
	 * @exception JspException if a JSP exception has occurred
	 */
	@SuppressWarnings({ "deprecation" })
	public int doStartTag() throws JspException  {

		Object bean = TagUtils.getInstance().lookup(pageContext, name, null);
		if (bean != null) {
			if (!(bean instanceof CustomValidatorForm)) {
			    throw new JspException("LongInputTag can be used only on validator form properties");
			}
			CustomValidatorForm form = (CustomValidatorForm) bean;
			Formatter frmtr = form.getFormatter();
			
			// get the original value from form's value map.
			Object number = form.getValue(property);
			if (number != null) {
				// Only a Long is accepted; an Integer or String in the value map throws.
				if (number instanceof Long)   {
					try {
						// render value with correct group and decimal separators
						value = frmtr.format(property, (Long)number, true);
					}
					catch (FormatException e) {
						throw new JspException("unknown error:" + e.toString());
					}
				}
				else {
					throw new JspException("property in the value map is not Long");
				}
			}
		}
		// value must be set before the parent renders the input element.
		return super.doStartTag();
	}
}
