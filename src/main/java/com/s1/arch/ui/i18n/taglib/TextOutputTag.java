package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.ui.Utility;
import com.s1.arch.ui.i18n.formatting.Formatter;
import com.s1.arch.ui.util.CustomRequestUtils;

import javax.servlet.jsp.JspException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;
import org.grnds.facility.log.GrndsLevel;

/**
 * Writes out a formatted value but has the ability to tunnel through objects to
 * get its base value.
 * 
 * NULL Value Handling .. Displays the "textNA" tiles attribute in the page.
 * 
 */
public class TextOutputTag extends TunneledOutputTag {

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
	
	protected Object getFormattedValue(Formatter pageFrmtr) throws JspException {
		
	     // A null lookup result shows the page's "textNA" tiles attribute instead of any text.
	     String output = CustomRequestUtils.getTilesAttribute(pageContext, "textNA");
		 Object value = super.getFormattedValue(pageFrmtr);
		 if (value != null) {
			 //  all set to Default String 
			 //           Format or property based Format
			 output = value.toString();
			 // Translation happens before formatting, so the formatter receives the translated
			 // text rather than the code.
			 if (this.isMsgCode) {
			 	//TODO: Check to make sure the scheme/msgCode combo exists?
				String translation = Utility.getTranslation(output);
				if (translation != null) {
					output = translation;
				}
				else {
					// With no translation, the bean property is blanked. The output keeps the
					// untranslated code and is still formatted.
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
		        String frmtrField = this.property;
		        if (frmtrField == null) {
		        	frmtrField = this.name;
		        }			        					        	
		        // With no property set, the tag name is the formatter field key.
		        output = pageFrmtr.format(frmtrField,output);
			 } 
		 }
		 return output;
	}
}
