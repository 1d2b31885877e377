/*
 * Builds a Formatter for the page's form and locale and publishes it in page scope under
 * "com.s1.arch.ui.i18n.taglib.page_formatter", where the output and sample-format tags of this
 * package look it up. So the formatter exists only between the start and end of this tag, and tags
 * that need it must be nested in the body. The form is chosen by the name attribute, which must be
 * set before doStartTag runs. doEndTag drops the attribute named by Constants.PAGE_FORMATTER once
 * the body is done.
 */
package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.ui.i18n.formatting.Formatter;
import com.s1.arch.ui.util.CustomRequestUtils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.validator.ValidatorResources;
import org.apache.struts.util.MessageResources;

/**
 *
 * A class for setting up formatter and page names
 *
 */
public class PageTag extends TagSupport
{
	/**
	 * Holds reference to messages
	 *
	 */
	protected static MessageResources messages = MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");
	
    /**
     * Name of the page(form name)
     */
    protected String name;

    /**
     * @return Name of formatter
     */
    public String getName()
    {
        return(name);
    }

    /**
     * @param  name
     *                Name of form(page)
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    public int doStartTag() throws JspException
    {
        // The validator resources are expected in application scope under this key; without them
        // the getForm call below has nothing to call on.
        ValidatorResources resources =
            (ValidatorResources) pageContext.
                getAttribute(
                "org.apache.commons.validator.VALIDATOR_RESOURCES",
                PageContext.APPLICATION_SCOPE);
        Locale locale =
            CustomRequestUtils.getLocale(
                (HttpServletRequest) pageContext.getRequest());

        // The form definition is picked by both locale and name, so the same page name can yield a
        // different format set per request locale.
        Formatter frmtr = new Formatter(resources.getForm(locale, name), locale);
        pageContext.setAttribute("com.s1.arch.ui.i18n.taglib.page_formatter", frmtr);

        // The body must be evaluated so nested tags run while the formatter attribute is present.
        return EVAL_BODY_INCLUDE;
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.jsp.tagext.Tag#doEndTag()
     */
    public int doEndTag() throws JspException
    {
        pageContext.removeAttribute(Constants.PAGE_FORMATTER, PageContext.PAGE_SCOPE);

        return EVAL_PAGE;
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.jsp.tagext.Tag#release()
     */
    public void release()
    {
        name = null;
    }
}
