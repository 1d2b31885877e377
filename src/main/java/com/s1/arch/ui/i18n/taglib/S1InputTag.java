package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.i18n.formatting.Formatter;
import com.s1.arch.ui.util.CustomRequestUtils;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.util.MessageResources;

/**
 * A class for custom input tag.
 * This class provides extended functionality such as
 * generic data formatting even if name attribute is not
 * specified and symbol formatting (prints formatting guide
 * according to type) as well as support of automatic
 * styling according to existence of an error.
 *
 */
public class S1InputTag extends TextTag
{

    /**
     * Holds reference to messages
     *
     */
    protected static MessageResources messages =
       MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");

    /**
     * Type of format to be produced
     */
    protected String strFormatType = null;

    /**
     * Formatter object
     */
    private Formatter frmtr = null;
    
    /**
     * Determines if input should be placed with
     * styling according to existence of an error.
     * Controlled by showerror attribute.
     */
    protected boolean showError = false;

    /**
     * Holds error messages icon image
     */
    private String errorImage  = null;
    
    /**
     * Sets the error latch
     * @param showError
     */
    public void setShowError(boolean showError){
        this.showError = showError;
    }

    /**
     * Gets the error latch
     * @return
     */
    public boolean isShowError(){
        return showError;
    }

    /**
     * Determines if input should be placed with
     * styling according to success.
     * Controlled by showSuccess attribute.
     */
    protected boolean showSuccess = false;

    /**
     * Sets the success latch
     * @param showSuccess
     */
    public void setShowSuccess(boolean showSuccess){
        this.showSuccess = showSuccess;
    }

    /**
     * Gets the success latch
     * @return
     */
    public boolean isShowSuccess(){
        return showSuccess;
    }

    /**
     * Determines if input should be placed with
     * styling according to info.
     * Controlled by showInfo attribute.
     */
    protected boolean showInfo = false;

    /**
     * Sets the info latch
     * @param showInfo
     */
    public void setShowInfo(boolean showInfo){
        this.showInfo = showInfo;
    }

    /**
     * Gets the info latch
     * @return
     */
    public boolean isShowInfo(){
        return showInfo;
    }

    /**
     * Determines if input should be placed with
     * styling according to warning.
     * Controlled by showWarning attribute.
     */
    protected boolean showWarning = false;

    /**
     * Sets the warning latch
     * @param showWarning
     */
    public void setShowWarning(boolean showWarning){
        this.showWarning = showWarning;
    }

    /**
     * Gets the warning latch
     * @return
     */
    public boolean isShowWarning(){
        return showWarning;
    }

    /**
     * Determines if input should be placed with
     * a required marker.
     * Controlled by showRequired attribute.
     */
    protected boolean showRequired = false;

    /**
     * Sets the required marker latch
     * @param showRequired
     */
    public void setShowRequired(boolean showRequired) {
        this.showRequired = showRequired;
    }

    /**
     * Gets the required marker latch
     * @return
     */
    public boolean isShowRequired() {
        return showRequired;
    }

    /**
     * Determines if input should be placed with
     * symbol formatting to print formatting guide
     * according to type.
     * Controlled by symbolFormat attribute.
     */
    protected boolean symbolFormat = false;

    /**
     * Sets symbol formatting latch
     * @param isSymbolFormat
     */
    public void setSymbolFormat(boolean isSymbolFormat)
    {
        symbolFormat = isSymbolFormat;
    }

    /**
     * Gets symbol formatting latch
     * @return symbolFormat
     */
    public boolean isSymbolFormat()
    {
        return symbolFormat;
    }

    /**
     * Value rendered into the "title" HTML attribute.
     */
    protected String title = null;

    /**
     * Sets the value to
     * be used for the HTML "title" attribute.
     * @param title the title value
     */
    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * Gets the value to be used for the HTML "title" attribute.
     * @return the title value
     */
    public String getTitle() {
        return this.title;
    }
    
    /**
     * Standard tag processing for 'start' tag
     * @throws JspException
     */
    public int doStartTag() throws JspException
    {
        // A non-empty error image marks the field as in error and picks the wrapper span class;
        // doEndTag always closes this span.
        errorImage = CustomRequestUtils.getErrorImg(pageContext, property, showError);
        if (errorImage != null && !"".equals(errorImage)) {
            TagUtils.getInstance().write(pageContext, "<span class='input-error'>");
        }
        else {
            TagUtils.getInstance().write(pageContext, "<span class='no-error'>");
        }

        // Position 0 puts the required marker before the input; position 1 puts it after, in
        // doEndTag.
        if (showRequired && CustomRequestUtils.getRequiredIndicatorPosition() == CustomRequestUtils.REQUIRED_INDICATOR_BEFORE_FIELD) {
            TagUtils.getInstance().write(pageContext, CustomRequestUtils.getRequiredIndicator(pageContext));
        }

        // The base text tag renders the input inside the open span.
        return super.doStartTag();
    }

    /**
     * Standard tag processing for 'end' tag
     * @throws JspException
     */
    public int doEndTag() throws JspException
    {
        // Markers, images and the format guide are collected here and written in one go, just
        // before the closing span.
        StringBuffer sb = new StringBuffer();

        if (showRequired && CustomRequestUtils.getRequiredIndicatorPosition() == CustomRequestUtils.REQUIRED_INDICATOR_AFTER_FIELD){
            sb.append(CustomRequestUtils.getRequiredIndicator(pageContext));
        }
        
        // The error image is looked up again, as in doStartTag, and appended after the input.
        sb.append(CustomRequestUtils.getErrorImg(pageContext, property, showError));
        sb.append(CustomRequestUtils.getSuccessMessageImg(pageContext, property, showSuccess));
        sb.append(CustomRequestUtils.getInfoMessageImg(pageContext, property, showInfo));
        sb.append(CustomRequestUtils.getWarningMessageImg(pageContext, property, showWarning));
        
        // Without strFormatType nothing is appended here, not even N/A.
        if (symbolFormat)
        {
            String output = "N/A";

            if (strFormatType != null)
            {
                // The bean is looked up by name in any scope; it must be a CustomValidatorForm to
                // supply a formatter.
                Object bean = TagUtils.getInstance().lookup(pageContext, name, null);
                if (bean != null)
                {
                    if (bean instanceof CustomValidatorForm)
                    {
                        CustomValidatorForm form = (CustomValidatorForm) bean;
                        frmtr = form.getFormatter();
                    }
                    else
                    {
                        throw new JspException("InputTag can be used only on validator form properties");
                    }
                }
                
                // A form that yields no formatter ends the tag with an error.
                if (frmtr == null)
                    throw new JspException(" Tag should be nested inside PageTag to use symbolFormat attribute");
                else
                {
                    try
                    {
                        output = frmtr.getSymbolFormat(property, strFormatType);
                    }
                    catch (FormatException exp)
                    {
                        // The exception is saved in the page context before it is rethrown, so the
                        // error page can report it.
                        JspException e = new JspException(exp.getMessage());
                        TagUtils.getInstance().saveException(pageContext, e);
                        throw e;
                    }
                }
                sb.append(output);
            }
        }

        TagUtils.getInstance().write(pageContext, sb.toString());
        TagUtils.getInstance().write(pageContext, "</span>");

        // The value and formatter of this use are not kept for the next use of a reused tag; a
        // value attribute of the page is set again on each use that gives it.
        value = null;
        frmtr = null;
        return EVAL_PAGE;
    }

    /**
     * Release any acquired resources
     */
    public void release()
    {
        super.release();
        // errorImage needs no reset because every doStartTag recomputes it.
        showError = false;
        showSuccess = false;
        showInfo = false;
        showWarning = false;
        showRequired = false;
        symbolFormat = false;
        strFormatType = null;
        title = null;
    }

}
