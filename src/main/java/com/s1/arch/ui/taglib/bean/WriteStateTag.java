/*
 * Writes a state for the value S1OutputTag resolves, either as its ISO code element or as its
 * localized description, chosen by the label attribute. A StateValue is used as is, and a string
 * is trimmed and resolved through getState. A null value or blank string gives "N/A", and any
 * other type fails with a JspException. release restores the "isoCode" default so a reused handler
 * does not keep an earlier label.
 */
package com.s1.arch.ui.taglib.bean;

import com.s1.arch.i18n.country.CountryTable;
import com.s1.arch.i18n.country.CountryValue;
import com.s1.arch.i18n.state.NoStatesException;
import com.s1.arch.i18n.state.StateTable;
import com.s1.arch.i18n.state.StateUnknownException;
import com.s1.arch.i18n.state.StateValue;
import com.s1.arch.i18n.util.I18nUtil;
import com.s1.arch.ui.i18n.formatting.Formatter;
import com.s1.arch.ui.i18n.taglib.S1OutputTag;
import com.s1.arch.ui.util.CustomRequestUtils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

public class WriteStateTag extends S1OutputTag{
 
    /**
    * Property name specification which can be used to retrieve a value from a State. Valid values
    * are "description" and "isoCode".
    */
    protected String label = "isoCode";
    
    public String getLabel() {
        return label;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }  
 
    protected Object getFormattedValue(Formatter pageFrmtr) throws JspException {
        Object bean = super.getFormattedValue(pageFrmtr);
        
        String output = "N/A";

        StateValue value = null;
        
        if (bean != null) {           
            if (bean instanceof StateValue) {
                 value = (StateValue) bean;
            } else if (bean instanceof String) {
                 String isoCode = ((String) bean).trim();
                 if (isoCode.length() != 0) {
                 value = getState(isoCode);
                 }
            } else {
                throw new JspException("The bean property is neither a state nor a valid iso state cd");
            }  
              
             if (value != null) {
               Locale lcl = CustomRequestUtils.getLocale((HttpServletRequest) pageContext.getRequest());  
               // Only "description" selects the localized name; "isoCode" and any other label,
               // including unknown ones, give the ISO code element.
               if(label.equals("description")) {
                 output = I18nUtil.getStateDescription(value, lcl);
               }else if (label.equals("isoCode")) {
                 output = value.getIsoCodeElement();
               }else {
                   output = value.getIsoCodeElement();
               }
              }
        }
        return output;
    }
    
    /**
     * Walks the country list until the first country with a non-empty state list, then asks the
     * StateTable singleton for the code once and stops; the code itself is not checked per
     * country.
     */
    protected static StateValue getState(String isoCode) throws JspException {
        CountryValue[] countryList = CountryTable.getCountriesList();
        int sz = countryList.length;
        
        StateValue[] stateList = null;
        StateValue val = null;
        
        for(int i=0; i < sz; i++) {
            try {
                stateList =
                                I18nUtil.getStatesList(countryList[i]);
                if (stateList.length > 0) {
                    StateTable st = StateTable.getInstance();
                    val = st.getByIsoCodeElement(isoCode);
                    break;
                }
            } catch (NoStatesException e1) {
                e1.printStackTrace();
            } catch (StateUnknownException e1) {
                e1.printStackTrace();
            }catch(Exception e) {
                throw new JspException(e.getMessage());  
            }
       } 
        // A null result, whether no country had states or the lookup found nothing, is thrown
        // rather than returned, so callers never get null.
        if(val == null) {
            throw new JspException("State not found for " + isoCode);  
        }
        return val;
   }
    
    /**
     * Released states resources allocated by this tag.
     */
    public void release() {
        super.release();
        label = "isoCode";
    }
}
