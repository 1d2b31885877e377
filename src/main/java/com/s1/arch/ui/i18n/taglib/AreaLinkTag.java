package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.ui.util.CustomRequestUtils;

import java.net.MalformedURLException;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

/**
 * Renders an HTML area element for an image map, or a bare named anchor when linkName is set,
 * reusing the link attributes inherited from LinkTag.
 */
public class AreaLinkTag extends LinkTag{

    protected String shape = null;

    /**
     * The shape attribute (corresponding to the HTML <code>shape</code>
     * attribute), for use with output types like tiled
     */
    public String getShape() {
        return (this.shape);
    }

    /**
     * The shape attribute (corresponding to the HTML <code>shape</code>
     * attribute), for use with output types like tiled
     */
    public void setShape(String shape) {
        this.shape = shape;
    }


    /**
     * The coords attribute
     */
    protected String coords = null;

    public String getCoords() {
        return coords;
    }

    public void setCoords(String coords) {
        this.coords = coords;
    }

    public AreaLinkTag() {
        super();
    }

    /**
     * Render the beginning of the hyperlink.
     *
     * @exception JspException if a JSP exception occurs
     */
    public int doStartTag() throws JspException {
        StringBuffer results = null;

        // A named anchor skips everything below, so shape, coords, href, target, styles and event
        // handlers are never written in that case.
        if (linkName != null) {
            results = new StringBuffer("<a name=\"");
            results.append(linkName);
            results.append("\">");

            TagUtils.getInstance().write(pageContext, results.toString());
            // Clears text before the body is evaluated; doEndTag writes it inside the anchor.
            text = null;
            return (EVAL_BODY_BUFFERED);

        }  // Nothing more to be appended for linkName

        // Generate the opening area element
        results = new StringBuffer("<area");
        if(shape != null){
           results.append(" shape=\"");
           results.append(shape);
           results.append("\"");    
        }
        if(coords != null){
           results.append(" coords=\"");
           results.append(coords);
           results.append("\"");    
        }


        results.append(" href=\"");
        results.append(url());
        results.append("\"");
        if (target != null) {
            results.append(" target=\"");
            results.append(target);
            results.append("\"");
        }

        String title = title();
        setTitle(title); // update title ivar for title() in subclasses

        // Generate remaining element body
        results.append(prepareStyles());
        // The resolved title is written as the area's alt attribute, not as a title attribute.
        if (title != null) {
            results.append(" alt=\"");
            results.append(title);
            results.append("\"");
        }
        results.append(prepareEventHandlers());
        results.append(">");

        // Render this element
        TagUtils.getInstance().write(pageContext, results.toString());

        // Clears text before the body is evaluated.
        text = null;

        return (EVAL_BODY_BUFFERED);

    }

    /**
     * Closes a named anchor after its buffered body text. An area element is empty, so for it no
     * closing markup and no buffered body content is written.
     */
    public int doEndTag() throws JspException {

       if (linkName != null) {
           TagUtils.getInstance().write(pageContext, (text != null ? text : "") + "</a>");
       }
       // The title resolved for this use is not kept for the next use of a reused tag; a title
       // attribute of the page is set again on each use that gives it.
       setTitle(null);
       return (EVAL_PAGE);

    }

    /**
     * Calculate and return the URL for our hyperlink.
     *
     * @exception JspException if a JSP exception occurs
     */
    protected String url() throws JspException {

        // Calculate the parameters to be included in the link

        Map params = TagUtils.getInstance().computeParameters
                (pageContext, paramId, paramName, paramProperty, paramScope,
                        name, property, scope, transaction);
        String url = null;
        String pageStr = page;

        // page and pageProperty are mutually exclusive. pageProperty is looked up only when page
        // is absent, and a failed lookup leaves pageStr null.
        if((pageStr == null) && (pageProperty != null)){
           pageStr = resolveURI();
        }else if((pageStr != null) && (this.pageProperty != null)){                                                 
           // Attribute page and pageProperty cannot be used together
           throw  new JspException(messages.getMessage("linkTag.destination"));
        }

        try {
            url = TagUtils.getInstance().computeURL(pageContext, forward, href, pageStr,
            null, null, params, anchor, false);

        } catch (MalformedURLException e) {
            // The original MalformedURLException is kept in the page context before it is replaced
            // by a JspException.
            TagUtils.getInstance().saveException(pageContext, e);
            throw new JspException
                    (messages.getMessage("rewrite.url", e.toString()));
        }

        return (url);

    }

    /**
     * Returns the string form of the object found under pageProperty, or null when the lookup
     * finds nothing.
     */
    protected String resolveURI() throws JspException{
        String ret = null;    
        Object pageObj = CustomRequestUtils.lookup(pageContext,pageProperty);
        if(pageObj != null) {
            ret = pageObj.toString();
        }
        return ret;
    }

    /**
     * Pull this text out as the label for the hyperlink we are rendering.
     */
    protected String title() throws JspException {
      // title and titleProperty are mutually exclusive. titleProperty is consulted only when no
      // literal title was given, and a null lookup result leaves the title null.
      String title = getTitle();             
      if((title == null) && (this.titleProperty != null)){
         Object titleObj = CustomRequestUtils.lookup(pageContext,titleProperty);     
         if(titleObj != null){
            title = titleObj.toString();
         }
      }else if((title != null) && (this.titleProperty != null)){                                        
         // Attribute title and titleProperty cannot be used together
         throw  new JspException(messages.getMessage("linkTag.title"));
      }
        return title;
    }

    public void release() {
        // Clears the property-lookup attributes after the superclass reset.
        super.release();
        titleProperty = null;
        pageProperty = null;
    }
}
