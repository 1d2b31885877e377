/*
 * Renders a select dropdown of regions grouped under country header options, after the parent
 * select tag's own start processing. Each country that has states gets an empty-valued header line
 * followed by one option per state, keyed by the state's object id. A country header is
 * preselected only when no match value is present and the header text equals the display name of
 * the request locale's country. The whole option list is built in one buffer and written at once,
 * so a country that fails partway still leaves the options already appended.
 */
package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.country.CountryTable;
import com.s1.arch.i18n.country.CountryValue;
import com.s1.arch.i18n.state.StateValue;
import com.s1.arch.i18n.util.I18nUtil;
import com.s1.arch.ui.taglib.html.SelectTag;
import com.s1.arch.ui.util.CustomRequestUtils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;

/**
 * The custom tag for render a dropdown of regions of countries
 *
 */
public class RegionTag extends SelectTag {
  private String REGION_DEFAULT = "Region.default";
  /**
   * @see com.s1.arch.ui.taglib.html.SelectTag#doStartTag()
   */
  public int doStartTag() throws JspException {
      // With no property given, the field is bound as "region"; the value is taken from id before
      // the parent runs.
      if(property == null)
        setProperty("region");
      setValue(id);
      super.doStartTag();
      boolean isFound = false;
      
      
      
      // isFound is true when any match entry has non-blank text, e.g. {"", " "} gives false and
      // {"", "12"} gives true; only when it is false can a country header be marked selected.
      if ( match != null ) {
          for (int i = 0; i < match.length; i++) {
              if ( match[i] != null && match[i].trim().length() != 0){
                  isFound = true;
                  break;
              }
          }
      }
      
    // define local variables
    Locale lcl = CustomRequestUtils.getLocale((HttpServletRequest)pageContext.getRequest());
    StateValue[] stateList = null;
    CountryValue[] countryList = CountryTable.getCountriesList();
    StringBuffer sb = new StringBuffer();
    int sz = countryList.length;
    String CountryDispName = "";
    String curCountryDisp = "";
    String defaultRegionSelect = I18nUtil.getProperty("com.s1.arch.i18n.state", REGION_DEFAULT, lcl);
	String isoAlpha3Code = lcl.getISO3Country();
	CountryDispName = I18nUtil.getProperty("com.s1.arch.i18n.country", isoAlpha3Code+".name", lcl);

    // The first option carries an empty value and the localized "Region.default" label from the
    // state bundle.
    addOption(sb, defaultRegionSelect, "", false);
    String value="";
    for (int i=0; i<sz; i++){
        //iterate the country list and list under country
        try { 

            stateList = I18nUtil.getStatesList(countryList[i]);

            int stateSz = stateList.length;
            // Countries without states produce no header and no options.
            if (stateSz <= 0) continue;

            // Descriptions that are null or the literal text "null" skip both the header and its
            // states.
            if (I18nUtil.getCountryDescription(countryList[i], lcl) != null && 
                    !I18nUtil.getCountryDescription(countryList[i], lcl).equals("null")) { 
                    curCountryDisp = I18nUtil.getCountryDescription(countryList[i], lcl);
                    sb.append("<option value=\"");
                    sb.append("");
                    sb.append("\"");
                    if ( !isFound && curCountryDisp.equals(CountryDispName)){
                        sb.append(" selected=\"selected\"");
                    }
                    sb.append(">");
                    sb.append("-----------");
                    sb.append(curCountryDisp);
                    sb.append("-------------");
                    sb.append("</option>\r\n");
                // iterate the state list and list
                for(int j=0; j<stateSz; j++){ 
                    value = stateList[j].getObjectId().toString();                          
                    addOption(sb,I18nUtil.getStateDescription(stateList[j], lcl), value, isMatched(value));
                }
    }
    } catch (Exception e) {
      // An exception for one country is logged as a warning and the loop moves on to the next
      // country.
      GrndsLogger logger = GrndsLogger.getLogger("cs.system.logger");
      logger.log(GrndsLevel.WARNING, e.getMessage());
    }
   }
    TagUtils.getInstance().write(pageContext, sb.toString());
    return SKIP_BODY;
  }
  /**
   * Appends an option element
   * 
   * @param sb StringBuffer
   * @param dispValue java.lang.String
   * @param value java.lang.String
   * @param matched boolean
   */
  protected void addOption(StringBuffer sb, String dispValue, String value, boolean matched) {
    // Appends one option line ending in CRLF; the display text and value are written exactly as
    // given.
    sb.append("<option value=\"");
    sb.append(value);
    sb.append("\"");
    if (matched)
      sb.append(" selected=\"selected\"");
    sb.append(">");
    sb.append(dispValue);
    sb.append("</option>\r\n");
  }
}
