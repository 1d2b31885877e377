/*
 * Prefills a text input with a date-time taken from a CustomValidatorForm bean, formatted by the
 * form's Formatter for the tag's property. The formatted text is stored in the inherited value
 * field before the parent renders the input. A bean of another type, a non-Date property value or
 * a formatting failure ends the tag with a JspException.
 */
package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.i18n.formatting.Formatter;

import java.util.Date;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

/**
 * <p>This is the <code>dateTimeInput</code> tag, which formats a date-time property of a
 * {@link CustomValidatorForm} with the form's {@link Formatter}.</p>
 *
 */

public class DateTimeInputTag extends S1InputTag {

	public DateTimeInputTag() {
		super();
		type = "text";
       	strFormatType = "dateTimeInput";
	}

	protected static MessageResources messages = MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");

	public int doStartTag() throws JspException {

		// A null scope searches every scope. When no bean is found, value stays as set and
		// rendering continues unchanged.
		Object bean =  TagUtils.getInstance().lookup(this.pageContext, this.name, null);
		if (bean != null){
			if (!(bean instanceof CustomValidatorForm)) {
				throw new JspException( "DateTimeInputTag can be used only on validator form properties");
			}

			CustomValidatorForm form = (CustomValidatorForm)bean;
			Formatter frmtr = form.getFormatter();
			Object date = form.getValue(property);
			if (date != null){
				if (!(date instanceof Date)) {
					throw new JspException( "property in the value map is not Date");
				}
				try {
					value = frmtr.format(property, (Date)date, true);
				} catch (FormatException e){
					throw new JspException("unknown error:" + e.toString());
				}
			}
		}
		// This runs only after value has been set, so the rendered input shows the formatted
		// date-time rather than an earlier value.
		return super.doStartTag();
	}

}
