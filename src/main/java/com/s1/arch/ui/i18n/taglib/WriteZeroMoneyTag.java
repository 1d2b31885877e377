package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.currency.Money;
import com.s1.arch.i18n.formatting.DefaultFormat;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.i18n.formatting.Formatter;
import com.s1.arch.ui.util.CustomRequestUtils;

import java.math.BigDecimal;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

/**
 * Writes out a formatted zero money amount (USD 0.00).
 * 
 */
public class WriteZeroMoneyTag extends NumberOutputTag {
	private static final long serialVersionUID = 1L;
 	/**
	 * Resources.
	 */
	protected static MessageResources messages = 
		MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");
	
	/**
	 * The Filter Information.
	 */
	public WriteZeroMoneyTag() {
		//no filtering unless you specify.
		this.filter = false;
	}
	
	/**
	 * If this Id is set, set the balance as the value of this Id
	 */
	protected String id = null;
	public String getId() {
		return this.id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Gets the Balance Amount
	 */
	protected Object getFormattedValue(Formatter pageFrmtr) throws JspException {
	
        // The amount is always USD 0.00. Name and property never supply the value; they only
        // choose the formatter field key.
        Money bean = new Money("USD", new BigDecimal("0.00")) ;
		 
		 String output = "N/A";
		 if( bean != null){
			 //	Get the Formatter
			 // on null Formatter throw an exception.
			 if (pageFrmtr == null) {
			 	// The formatter comes from the enclosing page, so using the tag outside it throws.
			 	throw new JspException("WriteZeroMoneyTag should be nested inside PageTag");
			 }
			 
			 try{
			      String frmtrField = this.property;
			      if (frmtrField == null) {
			      	frmtrField = this.name;
			      }			      
			      //do this outside the formatter to make sure we have to set the color even
			    //when the output does not need to be formatted
		    	if (bean.getValue().doubleValue() < 0) {
                    //get the current locale
                    Locale lcl = CustomRequestUtils.getLocale((HttpServletRequest)pageContext.getRequest());
                    //get the default moneyOutput format
                    DefaultFormat df = DefaultFormat.getDefaultFormat("moneyOutput", lcl);
                    //get the useColorAsNegIndicator property
                    Boolean property = (Boolean)df.getProperty("useColorAsNegIndicator");
                    //if it is set, then set the useNegColor so the symbol is correctly getting set;
                    if (property != null) {
                            this.useNegColor = property.booleanValue();
                    }
		    	}
			    // Formatting failures are saved in the page context under the "error.format"
			    // message before they are thrown.
			    output = pageFrmtr.format(frmtrField, bean);
			    				 			 			    
			 }catch (FormatException exp) {
	       			JspException e = new JspException(messages.getMessage("error.format", exp.toString()));
       				TagUtils.getInstance().saveException(pageContext, e);
       				throw e;
	 		 } 
		 }	 
		 
		 //check to see if we need to default the balance value to the id attribute
         // if it is set
		if (this.id != null) {
		    // When id is set, the formatted string is stored as a page-scope attribute under that
		    // id, and null is returned instead of the text.
		    this.pageContext.setAttribute(this.id, output);
		    //set the output to null so nothing is printed out.
		    return null;
		} 
		return output;
		
	}
	
    /**
     * Release all allocated resources.
     */
    public void release() {

        super.release();
        // Restores the constructor's default of no filtering, along with a cleared id, so a reused
        // handler starts clean.
        this.filter = false;
        this.id = null;
    }
}
