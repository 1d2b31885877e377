package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.currency.Money;
import com.s1.arch.i18n.formatting.DefaultFormat;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.i18n.formatting.Formatter;
import com.s1.arch.ui.util.CustomRequestUtils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

/**
 * A class for custom money output tag.
 * This class provides extended functionality such as
 * money formatting even if name and property attributes
 * are not specified and using id attribute to support
 * putting the result in a page scoped attribute.
 * Using these additional features can avoid the need
 * for an extra nested bean:write to put out the data
 * from the page scoped attribute
 * For example, can use the following code to render
 * money value of "bean.field":
 * <money:moneyOutput name="bean" property="field"/>
 *
 */
public class MoneyOutputTag extends NumberOutputTag
{

    /**
     * Holds reference to messages
     *
     */
    protected static MessageResources messages =
       MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");

    /**
     * Creates MoneyOutputTag object
     */
    public MoneyOutputTag()
    {
        super();
        // Escaping is off by default, so formatted money text is written as is unless filter is
        // set; release restores this default.
        filter = false;
    }

    /**
     * id
     */
    protected String id=null;

    /**
     * @return id
     */
    public String getId(){
        return(id);
    }

    /**
     * @param id
     */
    public void setId(String id){
        this.id = id;
    }

    /**
     * Formats the money value; stores it in a page attribute
     * and returns null when an id is given.
     * @param pageFrmtr
     * @return formatted value
     */
    protected Object getFormattedValue(Formatter pageFrmtr) throws JspException
    {
        Money bean = (Money) super.getFormattedValue(pageFrmtr);

        // When the bean is null, the textNA tiles attribute (which may itself be null) is what
        // gets returned or stored under id.
        String tilesProperty = "textNA";
        String output = CustomRequestUtils.getTilesAttribute(pageContext, tilesProperty);

        if (bean != null)
        {
            // A formatter exists only inside PageTag, so a value found outside it is an error
            // rather than silently left unformatted.
            if (pageFrmtr == null)
            {
                throw new JspException(
                    "MoneyOutputTag should be nested inside PageTag");
            }

            try
            {
                String frmtrField;
                // Without a property, the bean name itself is the formatter field key.
                if (property == null)
                    frmtrField = name;
                else frmtrField = property;
            	// Only negative amounts consult the moneyOutput default format; a missing
            	// useColorAsNegIndicator leaves the current flag unchanged.
            	if (bean.getValue().doubleValue() < 0.0) {
        		    Locale lcl = CustomRequestUtils.getLocale((HttpServletRequest)pageContext.getRequest());
        		    DefaultFormat df = DefaultFormat.getDefaultFormat("moneyOutput", lcl);
        		    Boolean property   = (Boolean) df.getProperty("useColorAsNegIndicator");
        		    if (property != null)
        		        useNegColor = property.booleanValue();
            	}
                output = pageFrmtr.format(frmtrField, bean);
            }
            catch (FormatException exp)
            {
                // The exception is saved in the page context before it is rethrown, so the error
                // page can report it.
                JspException e = new JspException(messages.getMessage("error.format", exp.toString()));
                TagUtils.getInstance().saveException(pageContext, e);
                throw e;
            }
        }

        // With an id the text goes into a page attribute, which matches the variable OutputTei
        // declares, and null makes doStartTag write nothing.
        if (id != null) {
            pageContext.setAttribute(id, output);
            return null;
        }

        return output;
    }

    /**
     * Resets the tag state.
     */
    public void release()
    {
        super.release();
        filter = false;
        id = null;
    }
}
