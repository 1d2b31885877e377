package com.s1.arch.ui.taglib.html;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

/**
 * Writes only the sample format of the field.
 */
public class SampleFormatTag extends FieldTag {

    public int doStartTag() throws JspException {

        format();
        // Writes only the hint; no input is rendered because super.doStartTag() is not called.
        TagUtils.getInstance().write(pageContext, this.sampleFormatStr);

        return SKIP_BODY;
    }

    /**
     * Writes nothing more: no indicators and no second hint.
     */
    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }

}
