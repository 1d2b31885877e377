/*
 * Writes a country's localized description for the value S1OutputTag resolves, accepting either a
 * CountryValue or an ISO alpha-3 code string. The inherited getFormattedValue supplies the value.
 * A string is trimmed and looked up in CountryTable, and the description comes from I18nUtil in
 * the request locale. A null value or blank code yields "N/A", and any other type fails with a
 * JspException.
 */
package com.s1.arch.ui.taglib.bean;

import com.s1.arch.i18n.country.CountryTable;
import com.s1.arch.i18n.country.CountryValue;
import com.s1.arch.i18n.util.I18nUtil;
import com.s1.arch.ui.i18n.formatting.Formatter;
import com.s1.arch.ui.i18n.taglib.S1OutputTag;
import com.s1.arch.ui.util.CustomRequestUtils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

public class WriteCountryTag extends S1OutputTag{
    
    protected Object getFormattedValue(Formatter pageFrmtr) throws JspException {
        Object bean = super.getFormattedValue(pageFrmtr);
        
        // Returned unchanged when the value is null, the string is blank, or the lookup gives back
        // null.
        String output = "N/A";

        StringBuffer sb = new StringBuffer();  

        CountryValue value = null;
        
        if (bean != null) {           
            if (bean instanceof CountryValue) {
                 value = (CountryValue) bean;
            } else if (bean instanceof String) {
                 String alpha3Code = ((String) bean).trim();
                 if (alpha3Code.length() != 0) {
                 value = getCountry(alpha3Code);
                 }
            } else {
                throw new JspException("The bean property is neither a country nor a valid alpha3 country cd");
            }  
  
              if (value != null) {
                 Locale lcl = CustomRequestUtils.getLocale((HttpServletRequest) pageContext.getRequest());     
                 sb.append(I18nUtil.getCountryDescription(value, lcl));           
                 output = sb.toString();
              }
        }    
        return output;
    }
    
    protected static CountryValue getCountry(String alpha3) throws JspException {  
        CountryValue cValue = null;

        try {
            cValue = CountryTable.getByIsoAlpha3Code(alpha3);
        }catch(Exception e) {
            // Any failure in the table lookup becomes a JspException carrying the original message
            // and the code that was searched.
            throw new JspException(e.getMessage() + " Cannot find country for " + alpha3);
        }
        
        return cValue;
    }
}
