package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.ui.Utility;
import com.s1.arch.ui.util.CustomRequestUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.TextareaTag;
import org.apache.struts.util.MessageResources;
import org.grnds.facility.log.GrndsLevel;

/**
 * Tag for rendering an HTML &lt;text-area&gt; input element. Extends from 
 * &lt;html:textarea&gt; in struts-html.tld.
 * 
 * There are several additional features implemented in  this version of text area.
 * 
 * Style Sheet Hooks
 * When the input has an error, it is wrapped in a span with style class "input-error".
 * Otherwise, the span's style class is "no-error".
 * 
 * Validation Status Indicators
 * There is now provision for rendering several different icons after the input.
 * A red triangle signals an error, a green check mark signals success.  In addition
 * to errors and successes, you can set flags for showing informational messages
 * (blue circle with question mark), and warnings (yellow triangle with !).
 *
 *  Each indicator has its own property so you can set them individually:<br>
 * <code>i18n:textInput showSuccess="true".</code>
 */
public class TextAreaInputTag extends TextareaTag {
	/**
	 * Resources.
	 */
	protected static MessageResources messages = 
		MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");
	
	/**
	 * Should we render an 'in error' indicator
	 */
	protected boolean showError = false;
	public void setShowError(boolean showError) {
		this.showError=showError;
	}
	public boolean isShowError() {
		return this.showError;
	}
	
	/**
	 * Path to the icon to be used if property is in error.
	 */
	private String errorImage = null;
	
	/**
	 * Should we render an 'is successful' indicator
	 */
	protected boolean showSuccess = false;
	public void setShowSuccess(boolean showSuccess) {
		this.showSuccess=showSuccess;
	}
	public boolean isShowSuccess() {
		return this.showSuccess;
	}
	
	/**
	 * Should we render an 'is information' indicator
	 */
	protected boolean showInfo = false;
	public void setShowInfo(boolean showInfo) {
		this.showInfo=showInfo;
	}
	public boolean isShowInfo() {
		return this.showInfo;
	}
	
	/**
	 * Should we render an 'is warning' indicator
	 */
	protected boolean showWarning = false;
	public void setShowWarning(boolean showWarning) {
		this.showWarning = showWarning;
	}
	public boolean isShowWarning() {
		return this.showWarning;
	}
	
	/**
	 * Should we render an 'required' indicator.  (Note, this is set by the page designer
	 * to indicate that the field is expected to have a value.  This tag does not (can not?)
	 * actually test to see if it is required.) 
	 */
	protected boolean showRequired = false;
	public void setShowRequired(boolean showRequired) {
		this.showRequired=showRequired;
	}
	public boolean isShowRequired() {
		return this.showRequired;
	}
	
	/**
	 * Should we render an 'localizable' indicator
	 */
	protected boolean showLocalizable = false;
	public void setShowLocalizable(boolean showLocalizable) {
		this.showLocalizable = showLocalizable;
	}
	public boolean isShowLocalizable() {
		return this.showLocalizable;
	}
	
	/**
	 * Is the given name the name of a message code to be translated.
	 */
	protected boolean isMsgCode = false;
	public void setIsMsgCode(boolean isMsgCode) {
		this.isMsgCode = isMsgCode;
	}
	public boolean isIsMsgCode() {
		return this.isMsgCode;
	}
	
	/**
	 * Render the marker span preceeding the form input element.
	 */
	public int doStartTag() throws JspException {
		// The error image is looked up before anything is written because it picks the wrapping
		// span's class: a null or empty result gives class 'no-error', anything else gives
		// 'input-error'.
		errorImage = CustomRequestUtils.getErrorImg(pageContext,property,showError);
		if(errorImage != null && !"".equals(errorImage)){
			TagUtils.getInstance().write(this.pageContext, "<span class='input-error'>");
		}
		else{
			TagUtils.getInstance().write(this.pageContext, "<span class='no-error'>");
		}
		//write the required indicator
        if (showRequired && CustomRequestUtils.getRequiredIndicatorPosition() == CustomRequestUtils.REQUIRED_INDICATOR_BEFORE_FIELD)
            TagUtils.getInstance().write(this.pageContext, CustomRequestUtils.getRequiredIndicator(pageContext));
        // Position 0 writes the required indicator ahead of the textarea. Position 1 is handled in
        // doEndTag, so the indicator appears once whichever position is set.
        return super.doStartTag();
	}
	
	/**
	 * Renders the markers that follow the input.
	 */
	public int doEndTag() throws JspException {
        // The parent's return value is ignored and EVAL_PAGE is always returned. Everything
        // written after this call follows the textarea and stays inside the span opened in
        // doStartTag.
        super.doEndTag();
        //write the required indicator
        if (showRequired && CustomRequestUtils.getRequiredIndicatorPosition() == CustomRequestUtils.REQUIRED_INDICATOR_AFTER_FIELD)
            TagUtils.getInstance().write(this.pageContext, CustomRequestUtils.getRequiredIndicator(pageContext));
        //write the localizable indicator
        if (showLocalizable) {
            TagUtils.getInstance().write(this.pageContext, CustomRequestUtils.getLocalizableIndicator(pageContext));
        }
		// The indicators are written in a fixed order: error, success, info, warning. Each lookup
		// receives its own show flag.
		TagUtils.getInstance().write(this.pageContext, CustomRequestUtils.getErrorImg(pageContext,property,showError));
	    TagUtils.getInstance().write(this.pageContext, CustomRequestUtils.getSuccessMessageImg(pageContext,property,showSuccess));
	    TagUtils.getInstance().write(this.pageContext, CustomRequestUtils.getInfoMessageImg(pageContext,property,showInfo));
	    TagUtils.getInstance().write(this.pageContext, CustomRequestUtils.getWarningMessageImg(pageContext,property,showWarning));
		// Closes the span opened in doStartTag. Both must stay paired, or the page markup is left
		// unbalanced.
		TagUtils.getInstance().write(this.pageContext, "</span>");
		// The value of this use, a translation among them, is not kept for the next use of a
		// reused tag; a value attribute of the page is set again on each use that gives it.
		value = null;
		return Tag.EVAL_PAGE;
	}
	
    /**
     * <p>Render the specified value string for this input field,
     * translating it first if it is a message code.</p>
     *
     * @exception JspException if a JSP exception has occurred
     */
    protected String renderData() throws JspException {
        // An explicit value attribute takes precedence. The bean property is read only when no
        // value is set.
        String data = value;
        if (data == null)
        	data = lookupProperty (name, property);
        // Translation applies only to message codes. A null value skips it and is passed on to the
        // parent unchanged.
        if (data != null && isMsgCode) {
        	String translation = Utility.getTranslation(data);
        	if (translation != null){
        		value = translation;
        	}
        	else {
        		// With no translation, both the tag value and the bean property are nulled. The
        		// parent falls back to the bean when value is null, so clearing only one would
        		// still show the raw code.
        		value = null;
                Object bean = TagUtils.getInstance().lookup(pageContext, name, null);
                if (bean != null) {
                    try {
                    	PropertyUtils.setProperty(bean, property, null);
                    }
                    catch (Exception e){
                    	// If the property cannot be blanked, the failure is logged and rendering
                    	// continues.
                    	Utility.getWebLogger().log(GrndsLevel.ERROR, "Error blanking out field after failing to get translation", e);
                    }
                } 
        	}
        }
        return super.renderData();
    }
	
	/**
	 * Strips everything from the first "_++" when the name ends with it. For example, "items_++"
	 * gives "items" and "a_++b_++" gives "a".
	 */
	private static String cleanName (String name) {
      if (name.endsWith ("_++"))
         name = name.substring (0, name.indexOf ("_++"));
      return name;
	}
}
