/*
 * Extends the Struts checkbox tag so a form field can carry a required marker and status images
 * for its bound property. Page attributes set the show flags. doStartTag writes the marker before
 * the input when the configured position is before the field. doEndTag lets the parent finish,
 * writes the marker if it belongs after, then appends error, success, info and warning image
 * markup. release puts each added field back to its declared default.
 */
package com.s1.arch.ui.util.taglib;

import com.s1.arch.ui.util.CustomRequestUtils;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.CheckboxTag;
import org.apache.struts.util.MessageResources;

public class CustomCheckboxTag
    extends CheckboxTag {

    protected static MessageResources messages = MessageResources.getMessageResources(
        "com.s1.arch.web.taglib.i18n.LocalStrings");

    protected boolean showError = false;

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    public boolean isShowError() {
        return this.showError;
    }

    protected boolean showSuccess = false;

    public void setShowSuccess(boolean showSuccess) {
        this.showSuccess = showSuccess;
    }

    public boolean isShowSuccess() {
        return this.showSuccess;
    }

    protected boolean showInfo = false;

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    public boolean isShowInfo() {
        return this.showInfo;
    }

    protected boolean showWarning = false;

    public void setShowWarning(boolean showWarning) {
        this.showWarning = showWarning;
    }

    public boolean isShowWarning() {
        return this.showWarning;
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

    @Override
    public int doStartTag() throws JspException {
        // The marker position is one global setting read from CustomRequestUtils, so for a given
        // tag only one of doStartTag and doEndTag writes the marker.
        if (this.showRequired && CustomRequestUtils.getRequiredIndicatorPosition() == CustomRequestUtils.REQUIRED_INDICATOR_BEFORE_FIELD) {
            TagUtils.getInstance().write(this.pageContext, CustomRequestUtils.getRequiredIndicator(this.pageContext));
        }
        return super.doStartTag();
    }

    @Override
    public int doEndTag() throws JspException {
        // The parent's return value is not used here; this method returns EVAL_PAGE in every case,
        // so the rest of the page is always evaluated.
        super.doEndTag();

        if (this.showRequired && CustomRequestUtils.getRequiredIndicatorPosition() == CustomRequestUtils.REQUIRED_INDICATOR_AFTER_FIELD) {
            TagUtils.getInstance().write(this.pageContext, CustomRequestUtils.getRequiredIndicator(this.pageContext));
        }

        // Each image call receives the bound property and that image's show flag. Its result is
        // written as returned, in the order error, success, info, warning, after the trailing
        // marker.
        TagUtils.getInstance().write(this.pageContext,
            CustomRequestUtils.getErrorImg(this.pageContext, this.property, this.showError));
        TagUtils.getInstance().write(this.pageContext,
            CustomRequestUtils.getSuccessMessageImg(this.pageContext, this.property, this.showSuccess));
        TagUtils.getInstance().write(this.pageContext,
            CustomRequestUtils.getInfoMessageImg(this.pageContext, this.property, this.showInfo));
        TagUtils.getInstance().write(this.pageContext,
            CustomRequestUtils.getWarningMessageImg(this.pageContext, this.property, this.showWarning));

        return EVAL_PAGE;
    }

    @Override
    public void release() {
        super.release();

        // These resets follow the parent's own reset and return each flag and the image field to
        // its declared default.
        this.showError = false;
        this.showSuccess = false;
        this.showInfo = false;
        this.showWarning = false;

        this.strImg = null;

        this.showRequired = false;
    }

}
