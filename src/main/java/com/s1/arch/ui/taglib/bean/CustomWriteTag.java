package com.s1.arch.ui.taglib.bean;

import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.taglib.Constants;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.ui.vfx.Formatter;

import java.util.HashMap;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.ResponseUtils;

/**
 * Write tag that prefers a value already formatted by an enclosing form or page tag. Otherwise it
 * formats the looked up value with the enclosing page tag's formatter.
 */
public class CustomWriteTag extends WriteTag {
    
    /**
     * The message resources for this package.
     */
    protected static MessageResources messages = 
        MessageResources.getMessageResources(Constants.PACKAGE +
            ".LocalStrings");  

    private boolean tunneled = false;

    public boolean isTunneled() {
        return (tunneled);
    }

    public void setTunneled(boolean _isTunneled) {
        this.tunneled = _isTunneled;
    }
    
    /**
     * CSS class of the span wrapped around the output, if any.
     */
    protected String spanStyle = null;

    /**
     * Override of filter from a ".filter" entry in the formatted values, if any. The filter
     * attribute itself stays as the page set it.
     */
    protected Boolean filterOverride = null;
    
    /**
     * The value to be written.
     */
    protected Object value = null;    

    public int doStartTag() throws JspException {

        // If "name" bean is missing or null and "ignore" flag is set, return.
        Object bean = null;
        // The span style and the filter override are found anew for each use.
        spanStyle = null;
        filterOverride = null;
        // Only a null lookup result skips output here. Without ignore, a missing bean is left to
        // the lookup inside format().
        if (ignore && (TagUtils.getInstance().lookup(pageContext, name, scope) == null))
            return (SKIP_BODY);

        try {
            // format property (if specified); Otherwise, format the entire bean.
            format(bean, this.name, this.property);

        } catch (FormatException exp) {
            // The exception is saved in the page context before it is thrown, so the page's error
            // handling can find it.
            JspException e = new JspException(messages.getMessage("error.format", exp.toString()));
            TagUtils.getInstance().saveException(this.pageContext, e);
            throw e;
        }

        // A null value writes nothing, not even the span.
        if (value == null) {
            return (SKIP_BODY);
        }
        if (spanStyle != null) {
            TagUtils.getInstance().write(this.pageContext, "<span class=" + "\"" + spanStyle + "\"" + ">");
        }
        String output = value.toString();
        // filter may be overridden by a ".filter" entry in the formatted values.
        if (filterOverride != null ? filterOverride.booleanValue() : filter) {
            TagUtils.getInstance().write(this.pageContext, ResponseUtils.filter(output));
        } else {
            TagUtils.getInstance().write(this.pageContext, output);
        }
        if (spanStyle != null) {
            TagUtils.getInstance().write(this.pageContext, "</span>");
        }
        return (SKIP_BODY);
    }

    /**
     * Resolves the value to write, preferring already formatted values
     * and otherwise formatting the looked up value with the page formatter.
     */
    protected void format(Object bean, String beanName,
        String fieldName) throws FormatException, JspException {

        Object formattedValue = null;
        HashMap formattedValues = null;
        // Pre-formatted values are only consulted for a property; writing a whole bean always goes
        // through the lookup.
        if (fieldName != null) {
            formattedValues = (HashMap) pageContext.getAttribute(beanName + Constants.FORMATTED_VALUES);
            if (formattedValues != null) {
                formattedValue = formattedValues.get(fieldName);
                // Per-field display options live in the same map under suffixed keys, e.g.
                // "amount.spanStyle" and "amount.filter".
                spanStyle = (String) formattedValues.get(fieldName + ".spanStyle");
                Boolean filterValue = (Boolean) formattedValues.get(fieldName + ".filter");
                if (filterValue != null) filterOverride = filterValue;
            }
        }

        if (formattedValue == null) {
            value = CustomRequestUtils.lookup(this.pageContext, beanName,
                fieldName, this.scope, this.tunneled);
            // also format w.r.t. the property name, which should be
            // used to pick the proper formatter
            Formatter frmtr = getFormatter();
            if (frmtr != null) {
                if (fieldName == null) fieldName = beanName; // the name must match the formatter name
                formattedValues = frmtr.format(fieldName, value);
                if (formattedValues != null) {
                    formattedValue = formattedValues.get(fieldName);
                    spanStyle = (String) formattedValues.get(fieldName + ".spanStyle");
                    Boolean filterValue = (Boolean) formattedValues.get(fieldName + ".filter");
                    if (filterValue != null) filterOverride = filterValue;
                }
            }
        }

        // If no formatted value was found, the raw looked up value is written as is.
        if (formattedValue != null) value = formattedValue;

    }
    
    /**
     * Release tag resources.
     */
    public void release() {
        super.release();
        tunneled = false;
        spanStyle = null;
        value = null;
    }
    
    /**
     * Returns the formatter of the enclosing page tag, or null if there is none.
     */
    protected Formatter getFormatter() throws JspException {
        // Returns null outside a page tag, and the value is then written unformatted.
        PageTag pageTag = (PageTag) findAncestorWithClass(this, PageTag.class);
        if (pageTag == null) {
            return null;
        }
        return pageTag.getFormatter();
    }

    
}
