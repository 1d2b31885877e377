package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.country.CountryTable;
import com.s1.arch.i18n.country.CountryValue;
import com.s1.arch.i18n.util.I18nUtil;
import com.s1.arch.ui.taglib.html.SelectTag;
import com.s1.arch.ui.util.CustomRequestUtils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

/**
 * <p>This is the country tag for selecting a country from a drop down.</p>
 *
  */
public class CountryTag extends SelectTag {


    //constants for country form
    private String COUNTRY_DEFAULT = "Country.default";

    public CountryTag() {
        super();
    }

    /**
     * <p>Emits the <code>option</code> tag for all available countries.</p>
     *
     * @exception JspException if a JSP exception occurs
     */
    public int doStartTag() throws JspException {
        // Defaults the bound property to "country" before the superclass starts, so the select is
        // rendered with that name.
        if (property == null){
        	setProperty("country");
        }
        super.doStartTag();

        boolean isFound = false;

        // match counts as provided only if at least one entry is non-blank.
        if (this.match != null) {
          for (int i=0; i< this.match.length; i++) {
        	  if ((this.match[i] != null) && (this.match[i].trim().length() != 0) ) {
        	  isFound = true;
        	  break;
        	  }
          }
        }

        Locale lcl =	CustomRequestUtils.getLocale((HttpServletRequest)pageContext.getRequest());
        String isoAlpha3Code = lcl.getISO3Country();

        //the id is a backup of property. This will only override the property if match is not provided.
        if( ((match == null) || (!isFound)) && (this.getId() !=null && this.getId().trim().length() !=0))
        {
            this.match = null;
            //set the inner variable match with the id
            this.match = new String[1];
            this.match[0]= this.getId();
        }else if (((match == null) || (!isFound)) && (isoAlpha3Code !=null && isoAlpha3Code.trim().length() !=0))
        {
        	//if both match and id are not provided, fall back to the locale's country
            this.match = null;
            //set the inner variable match with the locale's country code
            this.match = new String[1];
            this.match[0]= isoAlpha3Code;
        }


        int sz;
        CountryValue[] countryList= CountryTable.getCountriesList();
        StringBuffer sb = new StringBuffer();
        sz=countryList.length;

        String defaultCountrySelect = I18nUtil.getProperty("com.s1.arch.i18n.country",COUNTRY_DEFAULT,lcl);
        // The leading option submits an empty value. The label comes from the Country.default key
        // for the request locale.
        addOption(sb, defaultCountrySelect, "", false);

        String value ="";
        //append the country description
        for (int i=0; i < sz ; i++){
               // Option values are ISO alpha-3 codes, so match, id and the locale fallback must
               // use that form.
               value = countryList[i].getIsoAlpha3Code();

               // Countries with no description, or with the literal string "null", are left out of
               // the list.
               if((I18nUtil.getCountryDescription(countryList[i], lcl)!=null)&& (!(I18nUtil.getCountryDescription(countryList[i], lcl).equals("null")))){
                   this.addOption(sb,I18nUtil.getCountryDescription(countryList[i], lcl) ,value,isMatched(value));
               }
        }

        TagUtils.getInstance().write(pageContext, sb.toString());

        return (SKIP_BODY);

    }



    /**
     * Appends the option tag to the output
     */
    protected void addOption(StringBuffer sb, String dispValue, String value, boolean matched)
    {
        sb.append("<option value=\"");
        sb.append(value);
        sb.append("\"");
        if (matched) sb.append(" selected=\"selected\"");

        sb.append(">");
        sb.append(dispValue);
        sb.append("</option>\r\n");
    }



    /**
     * Release all allocated resources.
     */
    public void release() {
        super.release();
        // property becomes a single space, which is non-null. A reused instance therefore does not
        // get the "country" default unless property is set again.
        property = " ";

    }

}
