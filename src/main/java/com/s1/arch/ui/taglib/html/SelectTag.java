/*
 * Extends the Struts select tag with required-field indicators, per-field message images, sub-form
 * support and options taken from a CustomValidatorForm. doStartTag first calls format(), which may
 * prefix the property with the sub-form name, set the value and load an options array. Struts then
 * opens the select, and any loaded options are written straight after it. doEndTag lets Struts
 * close the select before writing the trailing indicator and the four images.
 */
package com.s1.arch.ui.taglib.html;

import com.s1.arch.ui.formatters.FormattedOption;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.util.CustomRequestUtils;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

public class SelectTag extends org.apache.struts.taglib.html.SelectTag {
	protected static MessageResources messages =
		MessageResources.getMessageResources("com.s1.arch.ui.taglib.LocalStrings");

	protected boolean showError = false;
	public void setShowError(boolean showError) {
		this.showError = showError;
	}
	public boolean isShowError() {
		return showError;
	}

	protected boolean showSuccess = false;
	public void setShowSuccess(boolean showSuccess) {
		this.showSuccess = showSuccess;
	}
	public boolean isShowSuccess() {
		return showSuccess;
	}

	protected boolean showInfo = false;
	public void setShowInfo(boolean showInfo) {
		this.showInfo = showInfo;
	}
	public boolean isShowInfo() {
		return showInfo;
	}

	protected boolean showWarning = false;
	public void setShowWarning(boolean showWarning) {
		this.showWarning = showWarning;
	}
	public boolean isShowWarning() {
		return showWarning;
	}

	protected boolean showRequired = false;
	public void setShowRequired(boolean showRequired) {
		this.showRequired = showRequired;
	}
	public boolean isShowRequired() {
		return showRequired;
	}


	protected boolean subFormField = false;
	public void setSubFormField(boolean subFormField) {
		this.subFormField = subFormField;
	}
	public boolean isSubFormField() {
		return subFormField;
	}

	/**
	 * Filled by format() from the form's "<field>.options" formatted value; each element must be a
	 * FormattedOption, since doStartTag casts it.
	 */
	protected Object[] options = null;

	public int doStartTag() throws JspException {
		// Must run before super.doStartTag, which reads the rewritten property and the value when
		// it builds the match list.
		format();

    // The indicator goes ahead of the select only when it is configured to precede the field;
    // doEndTag handles the after position.
    if (showRequired && CustomRequestUtils.getRequiredIndicatorPosition() == CustomRequestUtils.REQUIRED_INDICATOR_BEFORE_FIELD) {
      TagUtils.getInstance().write(pageContext, CustomRequestUtils.getRequiredIndicator(pageContext));
    }

		int retVal = super.doStartTag();
		
		if (options != null) {
			StringBuffer sb = new StringBuffer();
			int sz = options.length;
			FormattedOption option = null;
			
			for (int i = 0; i < sz; i++) {
				option = (FormattedOption) options[i];
				addOption(
					sb,
					option.getLabel(),
					option.getValue(),
					isMatched(option));				
			}

			TagUtils.getInstance().write(pageContext, sb.toString() );
		}
		return retVal;
	}

	public int doEndTag() throws JspException {
		super.doEndTag();

    if (showRequired && CustomRequestUtils.getRequiredIndicatorPosition() == CustomRequestUtils.REQUIRED_INDICATOR_AFTER_FIELD) {
      TagUtils.getInstance().write(pageContext, CustomRequestUtils.getRequiredIndicator(pageContext));
    }	
		TagUtils.getInstance().write(pageContext, CustomRequestUtils.getErrorImg(pageContext, property, showError));
		TagUtils.getInstance().write(pageContext, CustomRequestUtils.getSuccessMessageImg(pageContext, property, showSuccess));
		TagUtils.getInstance().write(pageContext, CustomRequestUtils.getInfoMessageImg(pageContext, property, showInfo));
		TagUtils.getInstance().write(pageContext, CustomRequestUtils.getWarningMessageImg(pageContext, property, showWarning));
		
		return EVAL_PAGE;
	}

	public void release() {
		super.release();

		showError = false;
		showSuccess = false;
		showInfo = false;
		showWarning = false;
		showRequired = false;
		subFormField = false;
		
		options = null;
	}

	protected void addOption(
		StringBuffer sb,
		String dispValue,
		String value,
		boolean matched) {
		// For example, addOption(sb, "Ohio", "OH", true) appends <option value="OH"
		// selected="selected">Ohio</option> and a CRLF; value and label are written as given.
		sb.append("<option value=\"");
		sb.append(value);
		sb.append("\"");

		if (matched) {
			sb.append(" selected=\"selected\"");
		}

		sb.append(">");
		sb.append(dispValue);
		sb.append("</option>\r\n");
	}

  protected String getSubFormName() throws JspException {
    SubFormTag subFormTag = (SubFormTag)findAncestorWithClass(this, SubFormTag.class);
    if (subFormTag == null) {
        JspException e =
          new JspException(messages.getMessage("fieldTag.subform"));
        TagUtils.getInstance().saveException(pageContext, e);

        throw e;
    }
    return subFormTag.getSubFormName();
  }	
	
	protected void format() throws JspException{
		String fieldName = getProperty();
		// Default Struts key for the enclosing form's bean; a sub-form field reads instead the
		// bean that SubFormTag publishes.
		String formBeanKey = "org.apache.struts.taglib.html.BEAN";
		
		// fieldName keeps the bare property, so formatted values are looked up by it while the
		// rendered name is qualified: city inside sub-form address with index 2 becomes
		// address[2].city, yet the lookups use city and city.options.
		if (isSubFormField()) {
			formBeanKey = "com.s1.arch.ui.taglib.SUBFORM.BEAN";
			
			setProperty(
				getSubFormName()
					+ "."
					+ property);
		}

		Object bean = TagUtils.getInstance().lookup(pageContext, formBeanKey, null);
		if (bean instanceof CustomValidatorForm) {
			CustomValidatorForm form = (CustomValidatorForm)bean;		

			Object formattedValue = form.getFormattedValue(fieldName);			
			// A null formatted value leaves any value set earlier, such as one a subclass seeded,
			// in place.
			if (formattedValue != null) {
				value = formattedValue.toString();
			}

			options = (Object[]) form.getFormattedValue(fieldName + ".options");
		}
	}

  /**
   * When the match list has any non-blank entry, the option is selected only if its non-blank
   * value equals one of the entries; otherwise its default flag decides. With match {"OH"}, the
   * option valued OH is chosen and defaults are ignored; with match {"", null}, only a default
   * option is.
   */
  public boolean isMatched(FormattedOption option) {
    boolean hasMatch = false;
    if (match != null) {
      for (int i = 0; i < match.length; i++) {
        if (match[i]!= null && match[i].trim().length() != 0){
          hasMatch = true;
          break;
        }
      }
    }
    
    if (hasMatch) {
        String oValue = option.getValue();
      if (oValue != null && oValue.trim().length() != 0) {
        for (int i = 0; i < match.length; i++) {       
          if (oValue.equals(match[i])) {
            return true;
          }
        }
      }
    }
    else {
      if (option.isDefault()) {
        return true;
      }
    }
    
    return false;
    
  }  


}
