package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.ui.Utility;
import com.s1.arch.ui.i18n.formatting.Formatter;

import javax.servlet.jsp.JspException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;
import org.grnds.facility.log.GrndsLevel;

/**
 * Writes out a formatted value but has the ability to tunnel through objects to
 * get its base value.
 * Preview specifc output...
 * 
 */
public class TextOutputPrvTag extends TunneledOutputTag {
	
	/**
	 * Resources.
	 */
	protected static MessageResources messages = 
		MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");
	
	/**
	 * Is the given name the name of a message code to be translated.
	 */
	protected boolean isMsgCode = false;
	public void setIsMsgCode(boolean isMsgCode) {
		this.isMsgCode = isMsgCode;
	}
	public boolean isIsMsgCode() {
		return this.isMsgCode;
	}
	
	/**
	 * Works like TextOutputTag, but shows "N/A" for a null value and passes "preview" to the
	 * formatter.
	 */
	protected Object getFormattedValue(Formatter pageFrmtr) throws JspException {
		
	     String output = "N/A";
		 Object value = super.getFormattedValue(pageFrmtr);
		 if (value != null) {
			 //  all set to Default String 
			 //           Format or property based Format
			 output = value.toString();
			 // Translation happens before formatting, so the formatter receives the translated
			 // text.
			 if (this.isMsgCode) {
			 	//TODO: Check to make sure the scheme/msgCode combo exists?
				String translation = Utility.getTranslation(output);
				if (translation != null) {
					output = translation;
				}
				else {
					// With no translation, the bean property is blanked. The output still holds
					// the untranslated code and is formatted and returned.
					value = null;
					Object bean = TagUtils.getInstance().lookup(pageContext, this.name, null);
					if (bean != null) {
						try {
							PropertyUtils.setProperty(bean, this.property, null);
						}
						catch(Exception e) {
							Utility.getWebLogger().log(GrndsLevel.ERROR, "Error blanking out field after failing to get translation", e);	
						}
					}
				}
			 }
			 
			 if (pageFrmtr != null) {			        
		        // With no property set, the tag name serves as the formatter field key.
		        String frmtrField = this.property;
		        if (frmtrField == null) {
		        	frmtrField = this.name;
		        }			        					        	
		        output = pageFrmtr.format(frmtrField,output, "preview");
			 } 
		 }
		 return output;
	}
}
