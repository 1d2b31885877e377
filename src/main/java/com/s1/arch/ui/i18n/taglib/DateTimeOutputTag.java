/*
 * Renders a looked-up value as a localized date/time string. The superclass supplies the raw
 * value, which is cast to Date and passed to the page formatter; a null value yields the
 * placeholder text and needs no formatter.
 */
package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.i18n.formatting.Formatter;

import java.util.Date;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

public class DateTimeOutputTag extends TunneledOutputTag {
	
	// error message resources
        protected static MessageResources messages =
		MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");

	/**
	 * Formats the looked up value as a date/time using the page formatter.
	 */
	@SuppressWarnings({ "deprecation", "rawtypes" })
	protected Object getFormattedValue(Formatter pageFrmtr) 
	throws JspException {
		String output = "N/A";
		
		Object bean = super.getFormattedValue(pageFrmtr);
		if (bean != null) {
			if (pageFrmtr == null) {
				throw new JspException("DateTimeOutputTag should be nested inside PageTag");
			}
			try {
				String frmtrField = property;
				// The formatter is keyed by field name, so a tag given only a bean name uses that
				// name as the key.
				if (frmtrField == null) frmtrField = name;
				// A value that is not a Date fails the cast with a ClassCastException, which this
				// catch does not handle; the input tags in this package pass true as the flag,
				// while output tags pass false.
				output = pageFrmtr.format(frmtrField, (Date)bean, false);
			}
			catch (FormatException exp) {
				JspException e = new JspException(messages.getMessage("error.format", exp.toString()));
				// The exception is stored in the request through Struts before it is rethrown, so
				// page error handling can find it.
				TagUtils.getInstance().saveException(pageContext, e);
				throw e;
			}
		}
		return output;
	}
}
