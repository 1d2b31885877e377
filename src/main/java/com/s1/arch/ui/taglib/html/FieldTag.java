package com.s1.arch.ui.taglib.html;

import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.taglib.Constants;
import com.s1.arch.ui.util.CustomRequestUtils;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.BaseFieldTag;
import org.apache.struts.util.MessageResources;

/**
 * custom field tag
 */
public class FieldTag extends BaseFieldTag {
    
	/**
	 * The message resources for this package.
	 */
	protected static MessageResources messages = 
		MessageResources.getMessageResources(Constants.PACKAGE +
			".LocalStrings");    
    
    
    /**
     * Sample format text written after the field.
     */
    protected String sampleFormatStr = "N/A";
    
    /**
     * Symbol format text written after the field.
     */
    protected String symbolFormatStr = "N/A";
         
    
    public FieldTag() {
        super();
    }    
    
    protected boolean showError = false;

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    // indicates whether the error indicator, if any exists for the property, should be displayed
    public boolean isShowError() {
        return this.showError;
    }

    protected boolean showSuccess = false;

    public void setShowSuccess(boolean showSuccess) {
        this.showSuccess = showSuccess;
    }

    // indicates whether the success indicator, if any exists for the property, should be displayed
    public boolean isShowSuccess() {
        return this.showSuccess;
    } 

    protected boolean showInfo = false;

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    // indicates whether the info indicator, if any exists for the property, should be displayed
    public boolean isShowInfo() {
        return this.showInfo;
    }    

    protected boolean showWarning = false;

    public void setShowWarning(boolean showWarning) {
        this.showWarning = showWarning;
    }

    // indicates whether the warning indicator, if any exists for the property, should be displayed
    public boolean isShowWarning() {
        return this.showWarning;
    }    
    
    protected boolean showRequired = false;

    public void setShowRequired(boolean showRequired) {
        this.showRequired = showRequired;
    }

    // indicates whether the required indicator, if any exists for the property, should be displayed
    public boolean isShowRequired() {
        return this.showRequired;
    }

    protected String strImg = null;

    public void setErrorImage(String image) {
        strImg = image;
    }
    
    public String getErrorImage() {
        return strImg;
    }         

    protected boolean symbolFormat = false;
    
    public void setSymbolFormat(boolean symbolFormat) {
        this.symbolFormat = symbolFormat;
    }
    
    public boolean isSymbolFormat() {
        return symbolFormat;
    }       

    protected boolean sampleFormat = false;
    
    public void setSampleFormat(boolean format) {
        this.sampleFormat = format;
    }
    
    public boolean isSampleFormat() {
        return sampleFormat;
    }       
    
    protected boolean subFormField = false;
    
    public void setSubFormField(boolean subFormField) {
        this.subFormField = subFormField;
    }
    
    public boolean isSubFormField() {
        return subFormField;
    }       
    
    public int doStartTag() throws JspException {
        // Must run before super.doStartTag(), which renders the input from the value and property
        // set here.
        format();    // get String value and others non-String values
 
        // position 0: required indicator before the field
        if (showRequired && 
            CustomRequestUtils.getRequiredIndicatorPosition() == CustomRequestUtils.REQUIRED_INDICATOR_BEFORE_FIELD)
        {
            // Position 0 puts the indicator ahead of the input markup written by the superclass.
            TagUtils.getInstance().write(pageContext, CustomRequestUtils.getRequiredIndicator(pageContext));
        }        
        return  super.doStartTag();
    }    
    
    /** 
     * if the FieldTag has two columns for field and error label,
     * then it can be modified to write the error image here.
     * Otherwise, the following method can be overriden.
     */
    public int doEndTag() throws JspException {     
        // The superclass writes its output first, so indicators, message images and format hints
        // follow it.
        int retVal = super.doEndTag();       
        StringBuffer sb = new StringBuffer();
        
        // position 1: required indicator after the field
        if (showRequired && 
            CustomRequestUtils.getRequiredIndicatorPosition() == CustomRequestUtils.REQUIRED_INDICATOR_AFTER_FIELD)
        {
            sb.append(CustomRequestUtils.getRequiredIndicator(pageContext));
        }
        
        sb.append(CustomRequestUtils.getErrorImg(pageContext, property ,showError));        
        sb.append(CustomRequestUtils.getSuccessMessageImg(pageContext, property, showSuccess)); 
        sb.append(CustomRequestUtils.getInfoMessageImg(pageContext, property, showInfo)); 
        sb.append(CustomRequestUtils.getWarningMessageImg(pageContext, property, showWarning)); 
        
        // Symbol format wins over sample format, and only one hint is written. Both are "N/A"
        // unless the form supplies one.
        if (symbolFormat) {
            sb.append(this.symbolFormatStr);
        } else {
            if (sampleFormat) {
                sb.append(this.sampleFormatStr);
            }
        }
        TagUtils.getInstance().write(pageContext, sb.toString());
        return retVal;
    }
    
    /**
     * Releases any state data persisted after a doStartTag() / doEndTag() cycle
     */
    public void release() {
        // The format strings are reset as well, as format() does at the start of each use.
        super.release();
        showError = false;
        showSuccess = false;
        showInfo = false;
        showWarning = false;
        strImg = null;
        showRequired = false;   
        symbolFormat = false;
        sampleFormatStr = "N/A";
        symbolFormatStr = "N/A";
        subFormField = false;    
    }

    /**
     * returns the name of the enclosing sub form
     * @throws JspException if the field is not inside a sub form tag
     */
    protected String getSubFormName() throws JspException {
        // Nearest enclosing SubFormTag; without one, the field cannot be named and a saved
        // exception is thrown.
        SubFormTag subFormTag = (SubFormTag) findAncestorWithClass(this, SubFormTag.class);
        if (subFormTag == null) {
            JspException e = new JspException(messages.getMessage("fieldTag.subform"));
            TagUtils.getInstance().saveException(this.pageContext, e);
            throw e;
        }
        return subFormTag.getSubFormName();
    }  
    
    /**
     * formats inbound value
     * @throws JspException
     */
    protected void format() throws JspException {
        // Captured before the property is prefixed, so the form lookups below use the unprefixed
        // field name.
        String fieldName = getProperty();

        // The hints of a previous use of this handler do not carry over to this field.
        this.sampleFormatStr = "N/A";
        this.symbolFormatStr = "N/A";
        
        // Standard Struts key of the enclosing form bean; sub form fields read the sub form bean
        // instead.
        String formBeanKey = "org.apache.struts.taglib.html.BEAN";
        
        if(isSubFormField()) {
            formBeanKey =  Constants.SUB_FORM_BEAN_PARAM;
            // E.g. property "street" inside sub form "address" becomes "address.street" for the
            // rendered input.
            setProperty(getSubFormName() + "." + property);
        }
        
        // A null scope searches all scopes. A bean that is not a CustomValidatorForm leaves value
        // untouched.
        Object bean =
            TagUtils.getInstance().lookup(pageContext, formBeanKey, null);         

        if (bean instanceof CustomValidatorForm) { // formatted value
            CustomValidatorForm form = (CustomValidatorForm) bean;
            
            // The formatted value takes precedence. The raw value is used only when there is none,
            // and a null raw value leaves value unchanged.
            Object formattedValue = form.getFormattedValue(fieldName);
            if (formattedValue != null) {
                value = formattedValue.toString(); // BaseFieldTag uses the 'value' property
            } else {    // raw value
                Object mapValue = form.getValue(fieldName); // get top level value
                if (mapValue != null) value = mapValue.toString();
            }
            
            // Format hints are stored with the formatted values under suffixed keys, e.g.
            // "amount.sampleFormat".
            String formatStr = (String) form.getFormattedValue(fieldName + ".sampleFormat");
            if (formatStr != null) this.sampleFormatStr = formatStr;
            
            formatStr = (String) form.getFormattedValue(fieldName + ".symbolFormat");
            if (formatStr != null) this.symbolFormatStr = formatStr;
            
        }
    }    

}
