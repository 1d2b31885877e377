/*
 * Extends the Struts select tag to wrap the control in a span whose class shows whether the bound
 * property has error markup. It can also add a required marker and translate option labels as
 * message codes. doStartTag computes the error markup, opens the span and writes a leading marker.
 * doEndTag writes a trailing marker, writes the stored error markup and closes the span, so the
 * two calls work as a pair.
 */
package com.s1.arch.ui.util.taglib;

import com.s1.arch.ui.Utility;
import com.s1.arch.ui.util.CustomRequestUtils;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.ResponseUtils;

public class CustomSelectTag
    extends SelectTag {

    protected static MessageResources messages = MessageResources.getMessageResources(
        "com.s1.arch.web.taglib.i18n.LocalStrings");

    protected boolean showError = false;
    /**
     * Error markup computed in doStartTag and written in doEndTag. It is recomputed at each start,
     * so it is not reset in release.
     */
    private String errorImage = null;

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    public boolean isShowError() {
        return this.showError;
    }

    protected boolean showRequired = false;

    public void setShowRequired(boolean showRequired) {
        this.showRequired = showRequired;
    }

    public boolean isShowRequired() {
        return this.showRequired;
    }

    protected String strImg = null;

    public void setErrorImage(String image) {
        this.strImg = image;
    }

    public String getErrorImage() {
        return this.strImg;
    }

    protected boolean isMsgCode = false;

    public void setIsMsgCode(boolean isMsgCode) {
        this.isMsgCode = isMsgCode;
    }

    public boolean isIsMsgCode() {
        return this.isMsgCode;
    }

    @Override
    public int doStartTag() throws JspException {

        this.errorImage = CustomRequestUtils.getErrorImg(this.pageContext, this.property, this.showError);

        // A null or empty result selects the 'no-error' class; any other text selects
        // 'input-error'.
        if (this.errorImage != null && !"".equals(this.errorImage)) {
            TagUtils.getInstance().write(this.pageContext, "<span class='input-error'>");
        } else {
            TagUtils.getInstance().write(this.pageContext, "<span class='no-error'>");
        }

        if (this.showRequired && CustomRequestUtils.getRequiredIndicatorPosition() == CustomRequestUtils.REQUIRED_INDICATOR_BEFORE_FIELD) {
            TagUtils.getInstance().write(this.pageContext, CustomRequestUtils.getRequiredIndicator(this.pageContext));
        }

        return super.doStartTag();
    }

    @Override
    public int doEndTag() throws JspException {
        super.doEndTag();

        if (this.showRequired && CustomRequestUtils.getRequiredIndicatorPosition() == CustomRequestUtils.REQUIRED_INDICATOR_AFTER_FIELD) {
            TagUtils.getInstance().write(this.pageContext, CustomRequestUtils.getRequiredIndicator(this.pageContext));
        }

        // A null check is enough here, since an empty string writes nothing.
        if (this.errorImage != null) {
            TagUtils.getInstance().write(this.pageContext, this.errorImage);
        }

        // Closes the span opened in doStartTag, after the parent's output, so the select and both
        // markers sit inside it.
        TagUtils.getInstance().write(this.pageContext, "</span>");

        return EVAL_PAGE;
    }

    @Override
    public void release() {
        super.release();

        this.showError = false;
        this.strImg = null;

        this.showRequired = false;
    }

    protected void addOption(StringBuffer sb, String value, String label, boolean matched) {

        // With isMsgCode set, the label is taken as a message code. A code with no translation
        // gives an empty label, not the raw code.
        if (this.isMsgCode) {
            String translation = Utility.getTranslation(label);
            if (translation != null) {
                label = translation;
            } else {
                label = "";
            }
        } // end of if

        // An option whose value is blank after trimming is left out together with its label, and
        // value must be non-null because it is trimmed. Example: value " " with label "None"
        // writes nothing.
        if (!value.trim().equals("")) {
            sb.append("<option value=\"");
            sb.append(ResponseUtils.filter(value));
            sb.append("\"");
            if (matched) {
                sb.append(" selected=\"selected\"");
            }
            sb.append(">");
            sb.append(ResponseUtils.filter(label));
            sb.append("</option>\r\n");
        }
    } // end of method

}
