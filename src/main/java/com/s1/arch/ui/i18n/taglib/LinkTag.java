package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.ui.util.CustomRequestUtils;

import java.net.MalformedURLException;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

/**
 * Struts link whose destination page and title can be read through the pageProperty and
 * titleProperty lookups.
 */
public class LinkTag extends org.apache.struts.taglib.html.LinkTag {

	/**
	 * Instance variables that store the pageProperty property.
	 */
	 protected String pageProperty = null;

    public String getPageProperty() {
        return pageProperty;
    }
     public void setPageProperty (String pageProperty) {
        this.pageProperty = pageProperty;
    }

	/**
	 * Instance variables that store the titleProperty property. 
	 */
	 protected String titleProperty = null;

    public String getTitleProperty() {
        return titleProperty;
    }

    public void setTitleProperty(String titleProperty) {
        this.titleProperty = titleProperty;
    }

	/**
	 * Resolves the title before the Struts link renders the anchor in doEndTag.
	 */
	public int doStartTag() throws JspException {
		// The title must be resolved before prepareStyles, which renders the title attribute.
		setTitle(title());
		return super.doStartTag();
	}

	/**
	 * Renders the anchor. The title resolved for this use is not kept for the next use of a
	 * reused tag; a title attribute of the page is set again on each use that gives it.
	 */
	public int doEndTag() throws JspException {
		int retVal = super.doEndTag();
		setTitle(null);
		return retVal;
	}

	/**
	 * The Struts link computes its href here; the destination comes from url().
	 */
	protected String calculateURL() throws JspException {
		return url();
	}

	/**
	 * Generate the URL for the appropriate application module's forward. 
	 * The forward can either be : 
	 *    forward attribute
	 *	or  href attribute
	 * The pageProperty works only if page attribute is NULL.
	 * 
	 */
	protected String url() throws JspException {
		// page and pageProperty are mutually exclusive; setting both throws the
		// linkTag.destination message.
		if (page != null && pageProperty != null) {
			throw new JspException(messages.getMessage("linkTag.destination"));
		}

		String pageStr = null;



		// Calculate the parameters subobject (if any) for this hyperlink
		Map params =
			TagUtils.getInstance().computeParameters(
				pageContext,
				paramId,
				paramName,
				paramProperty,
				paramScope,
				name,
				property,
				scope,
				transaction);
		
		// must calculate pageStr               
		String url = null;
		// When pageProperty is set, page is ignored; a null lookup leaves pageStr null, so only
		// forward or href can give the destination.
		if (pageProperty != null) {
			Object pageObj = CustomRequestUtils.lookup(pageContext,pageProperty);
			if (pageObj != null) {
				pageStr = pageObj.toString();
			}
		}
		else {
			pageStr = page;
		}
		try {
			// computeURL expects exactly one of forward, href and page.
			url =
				TagUtils.getInstance().computeURL(
					pageContext,
					forward,
					href,
					pageStr,
					null,
					null,
					params,
					anchor,
					false);
			
		} catch (MalformedURLException e) {
			// Saved in the page context so the error page can report the cause.
			TagUtils.getInstance().saveException(pageContext, e);
			throw new JspException(
				messages.getMessage("rewrite.url", e.toString()));
		}
	
		return url;
	}


	/**
	 * Resolve the title of the link, either from the
	 * title attribute or from the titleProperty lookup.
	 * The titleProperty works only if the title attribute is NULL.
	 * 
	 */
	protected String title() throws JspException {
        String titleStr = getTitle();
	
	    /* 
	      Title and titleProperty must not both be set.
	    */
        if (getTitle() != null && titleProperty != null) {
			// title and titleProperty are mutually exclusive, like page and pageProperty.
			throw new JspException(messages.getMessage("linkTag.title"));
		}
		
		// A null lookup keeps the title attribute's value.
		if (titleProperty != null) {
			Object titleObj = CustomRequestUtils.lookup(pageContext, titleProperty);
			if (titleObj != null) {
				titleStr = titleObj.toString();
			}
		}	
	
		return (titleStr);
	}


	/**
	 * Release all allocated resources.
	 */
	public void release() {
		// invoke super' release()
		super.release();
		// Resets the extra attributes for pooled reuse.
		titleProperty = null;
      		pageProperty = null;
	}
}
