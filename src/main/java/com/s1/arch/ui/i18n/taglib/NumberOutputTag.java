package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.ui.i18n.formatting.Formatter;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.ResponseUtils;

/**
 * A class for support of number outputs
 *
 */
public class NumberOutputTag extends TunneledOutputTag {
	
	/**
	 * Holds reference to messages
	 *
	 */
	protected static MessageResources messages =
	   MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");
	
	/**
	 * Subclasses set this while formatting; when true, the output is wrapped in a span with class
	 * neg.
	 */
	protected boolean useNegColor = false;
	

	/**
	 * Writes the formatted value, wrapped in a "neg" span when
	 * negative values should be colored.
	 */
	public int doStartTag() throws JspException
	{
	    // The flag of an earlier use of a reused tag does not carry over to this value.
	    useNegColor = false;
	    Object bean = null;

	    // With ignore set, a missing bean skips the tag instead of failing later in the lookup.
	    if (ignore)
	    {
	        bean = TagUtils.getInstance().lookup(pageContext, name, scope);
	        if (bean == null)
	            return SKIP_BODY;
	    }

	    Formatter pageFrmtr = (Formatter) pageContext.getAttribute(
	        "com.s1.arch.ui.i18n.taglib.page_formatter");

	    Object value = getFormattedValue(pageFrmtr);
	    // Null covers both a missing value and text stored under an id; in both cases nothing is
	    // written.
	    if (value == null)
	        return SKIP_BODY;

	    if (useNegColor)
	        TagUtils.getInstance().write(pageContext, "<span class=\"neg\">");

	    String output = value.toString();

	    // Only the value text is filtered; the span markup is always written raw.
	    if (filter)
	        TagUtils.getInstance().write(pageContext, ResponseUtils.filter(output));
	    else
	        TagUtils.getInstance().write(pageContext, output);

	    if (useNegColor)
	        TagUtils.getInstance().write(pageContext, "</span>");

	    return SKIP_BODY;
	}


	/**
	 * Resets the tag state.
	 */
	public void release()
	{
	    super.release();        
	    useNegColor = false;
	}
	
}
