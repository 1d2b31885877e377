package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.ui.i18n.formatting.Formatter;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.ResponseUtils;

/**
 * A class for generic custom tag
 * This class provides extended functionality such as
 * data formatting even if name attribute is not
 * specified
 *
 */
public class S1OutputTag extends WriteTag
{

    /**
     * Creates the tag, defaulting the bean name to the current form bean.
     */
    public S1OutputTag() {
        // This defaults to the form bean Struts stores for the enclosing html:form, so name can be
        // left out.
        this.name = "org.apache.struts.taglib.html.BEAN";
    }
    

    /**
     * Holds reference to messages
     *
     */
    protected static MessageResources messages =
       MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");


    /**
     * Standard tag processing for 'start' tag
     * @return
     * @throws JspException
     */
    public int doStartTag() throws JspException
    {
        Object bean = null;

        // With ignore set, a missing bean skips output instead of failing the lookup.
        if (ignore)
        {
            bean =
                TagUtils.getInstance().lookup(
                    pageContext,
                    name,
                    scope);

            if (bean == null)
            {
                // Render nothing if the bean is not present
                return (SKIP_BODY);
            }
        }

        // The formatter is null outside PageTag; this class does not use it, but subclasses
        // receive it.
        Formatter pageFrmtr =
            (Formatter) pageContext.getAttribute("com.s1.arch.ui.i18n.taglib.page_formatter");

        Object value = getFormattedValue(pageFrmtr);
        // A null value writes nothing.
        if (value == null)
        {
            return (SKIP_BODY);
        }

        String output = value.toString();

        if (filter)
        {
            TagUtils.getInstance().write(pageContext, ResponseUtils.filter(output));
        }
        else
        {
            TagUtils.getInstance().write(pageContext, output);
        }

        return (SKIP_BODY);
    }


    /**
     * Returns correctly formatted generic data
     * @param pageFrmtr
     * @return
     * @throws JspException
     */
    protected Object getFormattedValue(Formatter pageFrmtr) throws JspException
    {
        // The raw property value; subclasses override this method to format it.
        return TagUtils.getInstance().lookup(pageContext, name, property, scope);
    }

}
