package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.i18n.formatting.Formatter;
import com.s1.arch.utilities.S1Date;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

/**
 * <p>This is the <code>dateOutput</code> tag, which must be nested inside a <code>page</code>
 * tag to get a {@link Formatter} bean with which it can format itself.</p>
 *
  */

public class DateOutputTag extends TunneledOutputTag {

    protected static MessageResources messages =
    MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");

    protected Object getFormattedValue(Formatter pageFrmtr) throws JspException{
        //return the date formatted by the page formatter

        Object bean = super.getFormattedValue(pageFrmtr);
        // "N/A" is returned when no value is found. The page formatter is needed only when there
        // is a value.
        String output = "N/A";

        if(bean != null){
            if(pageFrmtr == null){
            throw new JspException(
              "DateOutputTag should be nested inside PageTag");
            }else{
          try{
            // The formatter is keyed by property, or by name when no property is given.
            String frmtrField = property;
            if(frmtrField == null){
             frmtrField = name;
            }
            // A non-S1Date value fails the cast with a ClassCastException. Only FormatException is
            // converted and saved in the page context here.
            output = pageFrmtr.format(frmtrField, (S1Date)bean, false);
          } catch (FormatException exp) {
            JspException e =
              new JspException(
                messages.getMessage("error.format", exp.toString()));
            TagUtils.getInstance().saveException(pageContext, e);
            throw e;
          }
        }
        }

        return output;
    }


}
