package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.formatting.DefaultFormat;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.i18n.formatting.DecimalFormatter;
import com.s1.arch.ui.i18n.formatting.Formatter;
import com.s1.arch.ui.util.CustomRequestUtils;

import java.math.BigDecimal;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

/**
 * A class for custom percent output tag.
 * This class provides extended functionality such as
 * percent formatting with a configurable scale, optional
 * conversion of fractions to percent values and an
 * optional percent symbol.
 * For example, can use the following code to render
 * percent value of "bean.field":
 * <pct:pctOutput name="bean" property="field"/>
 *
 */
public class PctOutputTag extends NumberOutputTag
{

    private static final long serialVersionUID = -3212420096414149203L;

    /**
     * Holds reference to messages
     *
     */
    protected static MessageResources messages =
       MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");

    /**
     * Number of fraction digits; defaults to 2
     */
    protected String scale;
    /**
     * Whether a percent symbol is appended
     */
    protected Boolean displaySymbol = true;
    /**
     * Whether the value is multiplied by 100 before formatting
     */
    protected Boolean convertFraction = true;

    /**
     * Creates PctOutputTag object
     */
    public PctOutputTag()
    {
        super();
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
     * @return scale 
     */
    public String getScale() {
        return scale;
    }
    /**
     * @param scale
     */
    public void setScale(String scale) {
        this.scale = scale;
    }
    /**
     * @return displaySymbol
     */
    public Boolean getDisplaySymbol() {
        return displaySymbol;
    }
    /**
     * @param displaySymbol
     */
    public void setDisplaySymbol(Boolean displaySymbol) {
        this.displaySymbol = displaySymbol;
    }
    /**
     * @return convertFraction
     */
    public Boolean getConvertFraction(){
        return convertFraction;
    }

    /**
     * @param convertFraction
     */
    public void setConvertFraction(Boolean convertFraction) {
        this.convertFraction = convertFraction;
    }
    

    /**
     * Formats the value as a percentage.
     * @param pageFrmtr
     * @return formatted value
     */
    protected Object getFormattedValue(Formatter pageFrmtr) throws JspException
    {
        // The base value must be a BigDecimal; any other type fails this cast.
        BigDecimal bean = (BigDecimal) super.getFormattedValue(pageFrmtr);

        String output = null;

        if (bean != null)
        {
            if (pageFrmtr == null)
            {
                throw new JspException(
                    "PctOutputTag should be nested inside PageTag");
            }

            try
            {
                String frmtrField;
                if (property == null)
                    frmtrField = name;
                else frmtrField = property;

                Locale formatLocale =
                    CustomRequestUtils.getLocale((HttpServletRequest)pageContext.getRequest());
                
            	// The sign is tested before any scaling, so converting to percent does not change
            	// which values get the neg span.
            	if (bean.doubleValue() < 0.0) {
        		    Locale lcl = CustomRequestUtils.getLocale((HttpServletRequest)pageContext.getRequest());
        		    DefaultFormat df = DefaultFormat.getDefaultFormat("decimalOutput", lcl);
        		    Boolean property   = (Boolean) df.getProperty("useColorAsNegIndicator");
        		    if (property != null)
        		        useNegColor = property.booleanValue();
            	}
            	
            	String tmp = "";
            	
            	// Scale comes from the attribute. Missing, empty or non-numeric text falls back to
            	// 2 fraction digits, so scale="1" gives one digit and scale="x" gives two.
            	int realScale = 0;
            	if (scale != null && !scale.equals("")){
            	    try {
            	        realScale = (Integer.valueOf(scale)).intValue();
            	    } catch(NumberFormatException ne){
            	        ne.printStackTrace();
            	        //scale default to 2
            	        realScale = 2;
            	    }
            	} else {
            	    //scale default to 2
            	    realScale = 2;
            	}
            	// With convertFraction the value is read as a fraction: 0.125 becomes 12.5, and
            	// scale 2 then formats it to two digits.
            	if (convertFraction.booleanValue()){
            	    tmp = DecimalFormatter.format(bean.multiply(BigDecimal.valueOf(100)), formatLocale, realScale);
            	} else {
            	    tmp = DecimalFormatter.format(bean, formatLocale, realScale);
            	}
            	// The percent sign is appended after locale formatting, so it is always on the
            	// right.
            	if (displaySymbol.booleanValue()){
                    output = tmp + "%";
            	} else {
            	    output = tmp;
            	}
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

        if (id != null) {
            pageContext.setAttribute(id, output);
            return null;
        }

        // Null when the bean is missing, so doStartTag writes nothing.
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
