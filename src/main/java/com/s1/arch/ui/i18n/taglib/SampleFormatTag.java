package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.i18n.formatting.Formatter;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.TagUtils;

/**
 * Renders the sample format of <code>property</code>
 * according to <code>formatType</code>
 *
 */
public class SampleFormatTag extends TagSupport
{

    /**
     * The property name that is taken as base for formatting.
     */
    protected String property = null;

    /**
     * Type of format for <code>property</code> to be rendered
     */
    protected String formatType = null;

    /**
     * Gets the property to be formatted.
     * @return property name
     */
    public String getProperty()
    {
        return (property);
    }

    /**
     * Sets the property to be formatted.
     * @param  property property name
     */
    public void setProperty(String property)
    {
        this.property = property;
    }

    /**
     * The format type for <code>property</code>.
     */
    public String getFormatType()
    {
        return (formatType);
    }

    /**
     * Sets the format type for <code>property</code>.
     * @param  type the format type for <code>property</code>.
     */
    public void setFormatType(String type)
    {
    	this.formatType = type;
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag() throws JspException
    {
        // N/A is only a starting value; every path either overwrites it or throws.
        String output = "N/A";

        Formatter pageFrmtr =
            (Formatter) pageContext.getAttribute("com.s1.arch.ui.i18n.taglib.page_formatter");

        // The tag needs the PageTag formatter in page scope and fails outside PageTag.
        if (pageFrmtr == null)
            throw new JspException(
                "SampleFormatTag should be nested inside PageTag");
        else
        {
            try
            {
                // This is the sample text for property as the formatter renders formatType.
                output = pageFrmtr.getSampleFormat(property, formatType);
            }
            catch (FormatException exp)
            {
                // The exception is saved in the page context before it is rethrown, so the error
                // page can report it.
                JspException e = new JspException(exp.getMessage());
                TagUtils.getInstance().saveException(pageContext, e);
                throw e;
            }
        }
        
        TagUtils.getInstance().write(pageContext, output);

        return SKIP_BODY;
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.jsp.tagext.Tag#release()
     */
    public void release(){
        super.release();

        // Clearing the attributes keeps a pooled instance from carrying them into its next use.
        property = null;
        formatType = null;
    }
    
}
