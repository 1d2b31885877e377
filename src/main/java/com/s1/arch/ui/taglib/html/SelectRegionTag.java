/*
 * Renders a select of states grouped by country for a form property holding a StateValue. It seeds
 * the selection from the form bean and lets SelectTag open the select and build the match list. It
 * then writes, in one write, a hint option and, for each country with states, a header option
 * followed by that country's state options. The inherited doEndTag closes the select.
 */
package com.s1.arch.ui.taglib.html;

import com.s1.arch.i18n.country.CountryTable;
import com.s1.arch.i18n.country.CountryValue;
import com.s1.arch.i18n.state.NoStatesException;
import com.s1.arch.i18n.state.StateValue;
import com.s1.arch.i18n.util.I18nUtil;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.util.CustomRequestUtils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;
import org.grnds.foundation.s1assert.GrndsAsserting;

public class SelectRegionTag extends SelectTag {

	
	private String REGION_DEFAULT ="Region.default";

	public int doStartTag() throws JspException {
		
		Object bean = TagUtils.getInstance().lookup(pageContext, name, null);
		if (bean != null) {
			if (bean instanceof CustomValidatorForm) {
				CustomValidatorForm form = (CustomValidatorForm) bean;
				StateValue state = (StateValue) form.getValue(property);
				if(state != null){
					// Set before super.doStartTag, which builds the match list from value; a
					// non-null formatted value that format() finds during that call replaces it.
					value = state.getIsoCodeElement();
				}
			}
		}
		super.doStartTag();
		
		// True when any match entry is non-blank; the locale country's header is preselected only
		// when nothing matches.
		boolean isFound = false;
		if (match != null) {
			for (int i = 0; i<match.length;i++) {
				if (match[i]!= null && match[i].trim().length() != 0){
					isFound = true;
					break;
				}
			}
		}

		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		Locale lcl = CustomRequestUtils.getLocale(request);

		StringBuffer sb = new StringBuffer();
		
		//add select hint
		String defaultRegionSelect = I18nUtil.getProperty("com.s1.arch.i18n.state", REGION_DEFAULT, lcl);
		// For an en_US locale this is "USA", so the header whose description equals the "USA.name"
		// property is the one preselected.
		String isoAlpha3Code=lcl.getISO3Country();
		String defaultCountryName=I18nUtil.getProperty("com.s1.arch.i18n.country",isoAlpha3Code+".name",lcl);
		addOption(sb, defaultRegionSelect,"",false);

		CountryValue[] countryList = CountryTable.getCountriesList();
		int sz = countryList.length;
		
		// This local value shadows the inherited value field, so the loop never changes what the
		// tag matches against.
		String value = null;
		String label = null;
		for(int i=0;i< sz; i++){
		  try {
			// skip the placeholder country entry
			if ( countryList[i].getIsoAlpha3Code().equals("+++") )
			{
				continue;
			}


			StateValue[] stateList = I18nUtil.getStatesList(countryList[i]);
			int stateSz = stateList.length;
			if (stateSz > 0) {
				label = I18nUtil.getCountryDescription(countryList[i], lcl);
				GrndsAsserting.precondition(label != null, "country description is not available for " + countryList[i].getObjectId().toString());
				GrndsAsserting.precondition(label.equals("null") == false, "country description is null for " + countryList[i].getObjectId().toString());
				String curCountryDisp =I18nUtil.getCountryDescription(countryList[i], lcl);
				// Country header with an empty value, so selecting it submits the same as the
				// hint, with the country name framed by dashes.
				sb.append("<option value=\"");
				sb.append("");
				sb.append("\"");
				if (!isFound && curCountryDisp.equals(defaultCountryName))
				{
					sb.append(" selected=\"selected\"");
				}
				sb.append(">");
				sb.append("-----------");
				sb.append(curCountryDisp);
				sb.append("-------------</option>\r\n");

				for (int j = 0; j < stateSz; j++) {
					value = stateList[j].getIsoCodeElement();
					// Each state option is selected through the inherited string match against the
					// match list.
					addOption(
							sb, 
							I18nUtil.getStateDescription(stateList[j], lcl), 
							value,
							isMatched(value));
				}


			}
		  }
		  catch(NoStatesException e) {
            // A country that reports no states is logged as a warning and left out, and the loop
            // goes on to the next country.
            GrndsLogger logger = GrndsLogger.getLogger("cs.system.logger");
		    logger.log(GrndsLevel.WARNING, e.getMessage());
		  }
		  catch(Exception e) {
		  		 // Any other failure stops the tag; the JspException keeps only the original
		  		 // message.
		  		 throw new JspException(e.getMessage());
  		  }
		}
		TagUtils.getInstance().write(pageContext, sb.toString());

		return SKIP_BODY;
	}
	
	
}
