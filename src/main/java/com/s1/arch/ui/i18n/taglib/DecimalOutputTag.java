/*
 * Renders a BigDecimal supplied by the superclass as localized text, or the placeholder text when
 * it is null. Before formatting a negative amount, it reads the decimalOutput default format for
 * the request locale. If that format has a useColorAsNegIndicator flag, the flag is copied into
 * the inherited useNegColor field.
 */
package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.formatting.DefaultFormat;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.i18n.formatting.Formatter;
import com.s1.arch.ui.util.CustomRequestUtils;

import java.math.BigDecimal;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

public class DecimalOutputTag extends NumberOutputTag {
	
	@SuppressWarnings({ "deprecation", "rawtypes" })
	protected Object getFormattedValue(Formatter pageFrmtr) 
	throws JspException {
		BigDecimal bean = (BigDecimal)super.getFormattedValue(pageFrmtr);
		String output = "N/A";
		if (bean != null) {
			if (pageFrmtr == null) {
				throw new JspException("DecimalOutputTag should be nested inside PageTag");
			}
			try {
				String frmtrField = property;
				if (frmtrField == null) frmtrField = name;

				// Only a negative value writes useNegColor; for zero or a positive value the field
				// keeps whatever it held before.
				if (bean.doubleValue() < 0) {
					Locale  lcl =CustomRequestUtils.getLocale((HttpServletRequest)pageContext.getRequest());
					DefaultFormat df = DefaultFormat.getDefaultFormat("decimalOutput", lcl);
					// This local named property hides the tag's property field inside the block;
					// frmtrField has already taken the field's value.
					Boolean property = (Boolean)df.getProperty("useColorAsNegIndicator");
					if (property != null) {
						useNegColor = property.booleanValue();
					}
				}

				output = pageFrmtr.format(frmtrField, bean, false);
			}
			catch (FormatException exp) {
				JspException e = new JspException(messages.getMessage("error.format", exp.toString()));
				TagUtils.getInstance().saveException(pageContext, e);
				throw e;
			}
		}
		return output;
	}
}
