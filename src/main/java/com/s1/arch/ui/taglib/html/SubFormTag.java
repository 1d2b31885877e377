/*
 * Marks part of a page as a sub-form: it takes a CustomValidatorForm from page scope by name and,
 * while its body runs, publishes itself, that bean and the bean's formatted values as page
 * attributes for nested field tags. getSubFormName supplies the prefix those tags put on their
 * property. doEndTag removes the three attributes, so they exist only between start and end.
 */
package com.s1.arch.ui.taglib.html;

import com.s1.arch.ui.i18n.action.CustomValidatorForm;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

public class SubFormTag extends TagSupport {
	protected static MessageResources messages =
		MessageResources.getMessageResources("com.s1.arch.ui.taglib.LocalStrings");

	protected String name = null;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

  protected String index = null;
  public String getIndex() {
    return index;
  }
  public void setIndex(String index) {
    this.index = index;
  }


	protected String subFormName = null;
  protected String getSubFormName() {
      // With an index the name becomes indexed; for example, address with index 2 gives
      // address[2].
      if (index != null) {
        return subFormName + "["  + index + "]";
      }
      return subFormName;
  }

	public int doStartTag() throws JspException {
		// Only page scope is searched; a missing bean, or one of another type, fails with the
		// subformTag.form message.
		Object bean = pageContext.getAttribute(name);
		if (bean != null && bean instanceof CustomValidatorForm) {
			CustomValidatorForm subForm = (CustomValidatorForm) bean;
			subFormName = subForm.getName();			 		
			
			// A form without a name cannot prefix field properties, so the tag fails here.
			if (subFormName == null) {
		    JspException e =
		        new JspException(messages.getMessage("subformTag.subFormName"));
		    TagUtils.getInstance().saveException(pageContext, e);
		    throw e;			
			}
			pageContext.setAttribute("com.s1.arch.ui.taglib.SUBFORM", this);
			pageContext.setAttribute("com.s1.arch.ui.taglib.SUBFORM.BEAN", bean);
            
            //expose the subform's formatted values to the tags in the body
            pageContext.setAttribute(name + ".formatted_values", subForm.getFormattedValues()); 
	    return EVAL_BODY_INCLUDE;
		}
		else
		{
		    JspException e =
		        new JspException(messages.getMessage("subformTag.form"));
		    TagUtils.getInstance().saveException(pageContext, e);
		    throw e;
		}
	}

	public int doEndTag() throws JspException {
		pageContext.removeAttribute("com.s1.arch.ui.taglib.SUBFORM");
		pageContext.removeAttribute("com.s1.arch.ui.taglib.SUBFORM.BEAN");

        pageContext.removeAttribute(name + ".formatted_values");		
		return EVAL_PAGE;
	}
	
	public void release() {
		super.release();
		
		name = null;
		subFormName = null;
    index = null;
	}	
}
