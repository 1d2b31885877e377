/*
 * Prefills a text input with a date taken from a CustomValidatorForm bean, formatted by that
 * form's own Formatter for the tag's property. The formatted text goes into the inherited value
 * field, and the parent then renders the input. The bean must be a CustomValidatorForm, and a
 * non-null property value must be an S1Date. Otherwise a JspException stops rendering.
 */
package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.i18n.formatting.Formatter;
import com.s1.arch.utilities.S1Date;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

/**
 * <p>This is the <code>dateInput</code> tag, which formats a date property of a
 * {@link CustomValidatorForm} with the form's {@link Formatter}.</p>
 */

public class DateInputTag extends S1InputTag {

	public DateInputTag() {
		super();
		type = "text";
       	strFormatType = "dateInput";
	}

	protected static MessageResources messages = 
	MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");

	public int doStartTag() throws JspException {

		// A null scope searches every scope. With no bean found, value is left unchanged and the
		// input renders as the parent would.
		Object bean =  TagUtils.getInstance().lookup(this.pageContext, this.name, null);

		if (bean != null){
			if (!(bean instanceof CustomValidatorForm)) {
				throw new JspException( "DateInputTag can be used only on validator form properties");
			}

			CustomValidatorForm form = (CustomValidatorForm)bean;
			Formatter frmtr = form.getFormatter();
			Object date = form.getValue(property);
			if (date != null){
				if (!(date instanceof S1Date)) {
					throw new JspException( "property in the value map is not S1Date");
				}
				try {
					// This must happen before super.doStartTag(), which renders whatever value
					// holds at that point.
					value = frmtr.format(property, (S1Date)date, true);
				} catch (FormatException e){
					throw new JspException("unknown error:" + e.toString());
				}
			}
		}
		return super.doStartTag();
	}
}
