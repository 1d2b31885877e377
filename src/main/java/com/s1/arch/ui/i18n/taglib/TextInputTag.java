package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.Utility;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.i18n.formatting.Formatter;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.utilities.S1Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;
import org.grnds.facility.log.GrndsLevel;

/**
 * Tag for rendering an HTML &lt;input type="text"&gt; input element. 
 *
 *
 * This version of the tag handles Formatting and parsing for all internal
 * An implicit assumption is that this tag must be nested inside the PageTag
 * for it to run correctly. Each input field handles parsing, validation and 
 * formatting
 * for the following formats.
 * Localization support is provided for each Input field.
 * An Output Formattable object is bound to a specified element in the<BR>
 * Bean object for retrieving The following formats of a property<BR>
 * are supported from the beans.<BR>
 * 
 * Currency Symbol : Eg: $,  $US, $CAD etc. <BR>
 * Date Format<BR> 
 * Time Format<BR>
 * All fields can have their own style sheet definition and they will be 
 * auto-wired in the order Field id, type, error state.<BR>
 * <table>
 * <tr><td>&lt;input id='fld' class='type' /&gt;+errorImg</td><td>When field is not in error</td></tr>
 * <tr><td>&lt;input id='fld' class='error-input' /&gt;+eroorImg</td><td>IN case of error</td></tr>
 * </table>
 * The field id by default is the property name.
 * 
 * Following things should be made SURE in this version.
 * <ol>
 * <li>If this textInput is associated with a validator form, the name of this
 * tag should match the CustomValidatorForm name in the struts configuration file.
 * <li>the formatter object attached to this Validator form can NOT be Null wherever
 * this tag is used.
 * <li>
 * 
 * But,Should have this tag nested inside the PageTag with name attribute 
 * taken from the ActionMapping in the struts Configuration file.Like,<BR> 
 *    &lt;form name="orderForm"<BR>
 *		 type="com.domain.package.OrderForm"&gt;<BR>
 *    the above order Form should have been configured in the Action Mapping 
 *    as the comman form bean.
 * 
 * </ol>
 */
public class TextInputTag extends S1InputTag {
	
	/**
	 * This constructor sets the input type to be text.
	 */
	public TextInputTag(){
		// Every instance renders as a plain text input.
		this.type = "text";
	}
	
	
	/**
	 * Should we render an 'localizable' indicator
	 */
	protected boolean showLocalizable = false;
	public void setShowLocalizable(boolean showLocalizable) {
		this.showLocalizable = showLocalizable;
	}
	public boolean isShowLocalizable() {
		return this.showLocalizable;
	}
	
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
	 * Resources.
	 */
	protected static MessageResources messages = 
		MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");

	
	/**
	 * Gets the value from the CustomValidatorForm and formats it, translating
	 * it if it is a message code.
	 */
	 public int doStartTag() throws JspException {
	
		  // If no bean is found, formatting is skipped and only the message-code step can set the
		  // value.
		  Object bean = TagUtils.getInstance().lookup(pageContext, name, null);
		 
	 	  if( bean != null){ 

			  //The bean should extend from CustomValidatorForm 
			  if( !( bean instanceof CustomValidatorForm) ){
			  	// The value map and the formatter both come from CustomValidatorForm, so any other
			  	// bean type is rejected.
			  	throw new JspException("TextInputTag can be used only on validator form properties");
			  }else{
			  	CustomValidatorForm form = (CustomValidatorForm)bean;
				
				// The formatter is used without a null check whenever the property value is
				// non-null. A form holding values must therefore supply a formatter.
				Formatter frmtr = form.getFormatter();
			  	
			  	// The value comes from the form's value map by property name, not from a bean
			  	// getter.
			  	Object txt = ((CustomValidatorForm)bean).getValue(property);
				//so you should check whether the Object from the CustomValidatorForm is NULL
				String s = "";
					try {
						// A null value leaves this.value untouched. Only S1Date, String and
						// Integer are accepted, and any other type throws.
						if (txt != null) {
					if (txt instanceof S1Date) {
							S1Date d = (S1Date) txt;
							//TODO: may be we need to have a default formatter set
								this.value = frmtr.format(property, d, true);
						} else if( txt instanceof String ){
							s = (String) txt;
								this.value = frmtr.format(property, s);
							
						} else if( txt instanceof Integer ){
							Integer i = (Integer)txt;
							this.value = frmtr.format(property, i, true);
						} else {
					throw new JspException("property in the value map is not correct in TextInputTag");}
						}
			} catch (FormatException exp) {
			// The format failure is recorded with saveException before it is rethrown, so it stays
			// reachable after the tag aborts.
			JspException e = new JspException(exp.getMessage());
			TagUtils.getInstance().saveException(pageContext, e);
			throw e;
				}
			  	 	
			  }
	 	  }//end of if( bean != null )
	 	  // This step runs after formatting and reads the raw bean property. A found translation
	 	  // therefore replaces the formatted value.
	 	  if (isMsgCode) {
	 		 Object input = TagUtils.getInstance().lookup(this.pageContext, this.name, this.property, null);
	  		 if (input != null) {
	  			//TODO: Check to make sure the scheme/msgCode combo exists?
	  			String translation = Utility.getTranslation(input.toString());
	  			if (translation != null) {
	  				this.value = translation;
	  			}
	  			else {
	  				// With no translation, the tag value and the bean property are both nulled so
	  				// the untranslated code is not shown.
	  				this.value = null;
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
	  	 } 
	  	return super.doStartTag();
	}
		
	/**
	 * {@inheritDoc}
	 * 
	 * This doEndTag of the InputTag is overriden to print out the images
	 */
	public int doEndTag() throws JspException {
		// All trailing markers are buffered and written in one call, in this order: required,
		// localizable, error, success, info, warning, then the symbol.
		StringBuffer sb = new StringBuffer();
        //write the required indicator
        if (showRequired && CustomRequestUtils.getRequiredIndicatorPosition() == CustomRequestUtils.REQUIRED_INDICATOR_AFTER_FIELD)
            sb.append(CustomRequestUtils.getRequiredIndicator(pageContext));
        //write the localizable indicator
        if (showLocalizable)
        	sb.append(CustomRequestUtils.getLocalizableIndicator(pageContext));
		sb.append(CustomRequestUtils.getErrorImg(pageContext,property,showError));
		sb.append(CustomRequestUtils.getSuccessMessageImg(pageContext,property,showSuccess));
		sb.append(CustomRequestUtils.getInfoMessageImg(pageContext,property,showInfo));
		sb.append(CustomRequestUtils.getWarningMessageImg(pageContext,property,showWarning));
		
		//call to get the format of the first property attached.
		if( this.symbolFormat && (this.strFormatType != null)){
						
			String output = "N/A";
	        
	        // The symbol format needs the form's formatter. A missing bean or a null formatter
	        // ends in a JspException.
	        Object bean = TagUtils.getInstance().lookup(pageContext, name, null);
	        Formatter frmtr = null;
	        if( bean != null){
				if( !(bean instanceof CustomValidatorForm) ){
				  	throw new JspException("InputTag can be used only on validator form properties");
				}
				  CustomValidatorForm form = (CustomValidatorForm)bean;
				  frmtr = form.getFormatter();
	        }
	         
	        
	        if( frmtr != null ){
	        	
	    	        try{
	    			  output = frmtr.getSymbolFormat(this.property, this.strFormatType);
	    			} 
	    		catch(FormatException exp){
	    		       JspException e = new JspException(exp.getMessage());
	    		       TagUtils.getInstance().saveException(pageContext, e);
	    		       throw e;
	    			}
	            }
	    			else{
	    				throw new JspException(" Tag should be nested inside PageTag to use symbolFormat attribute");	
	    			}
	    			sb.append(output);
	  }
		  	
	    	
		TagUtils.getInstance().write(this.pageContext, sb.toString());
		
		// The closing span is written last, after the indicators and the symbol.
		TagUtils.getInstance().write(this.pageContext, "</span>");
		// The value of this use is not kept for the next use of a reused tag; a value attribute
		// of the page is set again on each use that gives it.
		this.value = null;
		return Tag.EVAL_PAGE;
	}
}
