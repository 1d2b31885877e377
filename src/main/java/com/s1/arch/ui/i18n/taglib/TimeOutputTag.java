/*
 * Turns a looked-up time value into page text. The inherited lookup supplies the raw object, and
 * getFormattedValue formats an S1Time or a Date through the page's Formatter. When the lookup
 * gives null, the "textNA" tiles attribute is shown instead. A missing formatter or a formatting
 * failure ends the tag with a JspException.
 */
package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.i18n.formatting.Formatter;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.utilities.S1Time;

import java.util.Date;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

/**
 * The TimeOutputTag is a wrapper for TunneledOutputTag and provides Time
 * output related functionality.
 * 
 */
public class TimeOutputTag extends TunneledOutputTag {

	/**
	 * Resources.
	 */
	protected static MessageResources messages = 
		MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");

	/**
	 * Formats the looked-up value as a time.
	 */
	protected Object getFormattedValue(Formatter pageFrmtr) throws JspException {
		
		 // This fallback is returned only when the lookup yields null.
		 String output = CustomRequestUtils.getTilesAttribute(pageContext, "textNA");
		 // Despite its name, this holds the looked-up value itself, tunneled through nested
		 // getters when the tag is set to tunnel.
		 Object bean = super.getFormattedValue(pageFrmtr);
		 if( bean != null){
			 //	Get the Time Formatter
			 // on null Formatter throw an exception.
			 if (pageFrmtr == null) {
			 	// The formatter is checked only once a value exists, so a null value still renders
			 	// without a page formatter.
			 	throw new JspException("TimeOutputTag should be nested inside PageTag");
			 }
			 
			 try{
			      // Formatting rules are keyed by property, or by bean name when no property is
			      // given.
			      String frmtrField = this.property;
			      if (frmtrField == null) {
			      	frmtrField = this.name;
			      }
			      
			      if (bean instanceof S1Time) {
			    	  output = pageFrmtr.format(frmtrField, 
			    							(S1Time)bean,
			    							false);
			      } else {
			    	  // Any value that is not an S1Time is treated as a Date here.
			    	  output = pageFrmtr.formatTimeOnly(frmtrField, 
			    			  				   (Date)bean,
			    			  				   		  false); 
			      }
			    			
			 }catch (FormatException exp) {
	       			// The exception is saved through TagUtils before it is thrown, so the page's
	       			// error handling can find it.
	       			JspException e = new JspException(messages.getMessage("error.format", exp.toString()));
       				TagUtils.getInstance().saveException(pageContext, e);
       				throw e;
	 		 } 
		 }	 
		 
		return output;
	}
	
}
