package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.i18n.formatting.Formatter;
import com.s1.arch.utilities.S1Time;

import java.util.Date;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

/**
 * Tag for rendering an HTML &lt;input type="text"&gt; input element. 
 * 
 * This version of the tag handles foramtting of Time.
 *
 **/
public class TimeInputTag extends S1InputTag {

	/**
	 * This constructor sets the input type to be text.
	 */
	public TimeInputTag(){
		this.type = "text";
		// This type selects the "timeInput" format for every instance.
		this.strFormatType = "timeInput";
	}
	
	/**
	 * Resources.
	 */
	protected static MessageResources messages = 
		MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");
	
	/**
	 * This method has been overriden to retrieve the actual
	 * underlying S1Time from the HTTPForm and to format it
	 */
	public int doStartTag() throws JspException {
		Object bean = TagUtils.getInstance().lookup(pageContext, name, null);
		 
	 	  if( bean != null){ 

			  //The bean should extend from CustomValidatorForm 
			  if( !( bean instanceof CustomValidatorForm) ){
			  	throw new JspException("TimeInputTag can be used only on validator form properties");
			  }else{
			  	CustomValidatorForm form = (CustomValidatorForm)bean;
							
				// The formatter is dereferenced whenever the time value is non-null. A form
				// holding a time must therefore supply one.
				Formatter frmtr = form.getFormatter();
			  	//Formatter can be NULL at this point
			  	
			  	Object time = form.getValue(property);
			  	//so you should check whether the Object from the CustomValidatorForm is NULL

				if( time!= null){
					// Both S1Time and java.util.Date are accepted. S1Time goes through format, and
					// a Date goes through formatTimeOnly.
					if((time instanceof S1Time) || (time instanceof Date)){
 						try{
 							if (time instanceof S1Time) {
 								this.value = frmtr.format(property,(S1Time)time, true);
 							}
 							else {
 								this.value = frmtr.formatTimeOnly(property,(Date)time, true);
							}
					 	} catch (FormatException e){
					 	   // The format failure is wrapped and thrown without being saved in the
					 	   // page context.
					 	   throw new JspException("unknown error:"+e.toString());	
					 	}
					}else{
						throw new JspException("property in the value map is not S1Time");
					}
				}
			  	
			  }
	 	  }//end of if( bean != null )
	 	 
	 	  // A null bean or a null time leaves value as set, and the parent renders it.
	 	  return super.doStartTag();
	 	
	}
}
