/*
 * Renders a select listing every country by its localized description, preselecting the form's
 * current country or else the request locale's country. The value from a CustomValidatorForm is
 * set before super.doStartTag runs, so the parent tag sees it. The options are built into one
 * buffer, after a leading default option with an empty value, and written at once.
 */
package com.s1.arch.ui.taglib.html;

import com.s1.arch.i18n.country.CountryTable;
import com.s1.arch.i18n.country.CountryValue;
import com.s1.arch.i18n.util.I18nUtil;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.util.CustomRequestUtils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.grnds.foundation.s1assert.GrndsAsserting;

/**
 * Select tag listing all countries.
 */
public class SelectCountryTag extends SelectTag {
    
    /**
     * Key of the default option label.
     */
    private String COUNTRY_DEFAULT = "Country.default";

    public int doStartTag() throws JspException {
        
        //Get country value from the bean 
        Object bean = TagUtils.getInstance().lookup(pageContext, name,null);
        if (bean != null  && bean instanceof CustomValidatorForm) {
            CustomValidatorForm form = (CustomValidatorForm) bean;
            // The form property must hold a CountryValue or null; its alpha-3 code becomes the
            // select's value.
            CountryValue country = (CountryValue) form.getValue(property);
            if (country != null) {
                this.value = country.getIsoAlpha3Code();
            }
        }
        
        super.doStartTag();
        
        
        Locale lcl = CustomRequestUtils.getLocale((HttpServletRequest) this.pageContext.getRequest());
        String isoAlpha3Code = lcl.getISO3Country();
 
        // The locale's country is used only when the parent set no match; an empty or blank code
        // is skipped.
        if ((match.length == 0) && (isoAlpha3Code != null) && (isoAlpha3Code.trim().length() != 0)) {
            match = new String[1];
            match[0] = isoAlpha3Code;
        }
       
        CountryValue[] countryList = CountryTable.getCountriesList();
        
        StringBuffer sb = new StringBuffer();
        int sz = countryList.length;
        String defaultCountrySelect = I18nUtil.getProperty("com.s1.arch.i18n.country", this.COUNTRY_DEFAULT, lcl); 
        
       addOption(sb, defaultCountrySelect, "", false);
        
        String alpha3Code = null, label = null;
        for(int i=0; i < sz; i++) {
            alpha3Code = countryList[i].getIsoAlpha3Code();
           

            // Entries whose code is empty or the "+++" placeholder get no option.
            if (!countryList[i].getIsoAlpha3Code().equals("") && !countryList[i].getIsoAlpha3Code().equals("+++")) {  // exclude blank country
                label = I18nUtil.getCountryDescription(countryList[i], lcl);

                // Ensure country description is non null and not equal to "null"
                GrndsAsserting.precondition(label != null, "country description is not available for " + alpha3Code);
                GrndsAsserting.precondition(!label.equals("null"), "country description is null for " + alpha3Code);

                addOption(sb, label, alpha3Code, isMatched(alpha3Code));
            }
        }
 
        TagUtils.getInstance().write(pageContext, sb.toString());
        // The options are generated here, so any body content is not evaluated.
        return (SKIP_BODY);

    }
    
}
