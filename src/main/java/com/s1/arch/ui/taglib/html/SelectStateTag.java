/*
 * Renders a select of one country's states for a form property holding a StateValue. doStartTag
 * seeds the selection from the form bean and lets SelectTag open the select. It then resolves the
 * country from the tag attribute or the request locale and writes a hint option and one option per
 * state in a single write. The body is skipped, and release clears the country so a reused tag
 * falls back to the locale again.
 */
package com.s1.arch.ui.taglib.html;

import com.s1.arch.i18n.country.CountryTable;
import com.s1.arch.i18n.country.CountryUnknownException;
import com.s1.arch.i18n.country.CountryValue;
import com.s1.arch.i18n.state.NoStatesException;
import com.s1.arch.i18n.state.StateUnknownException;
import com.s1.arch.i18n.state.StateValue;
import com.s1.arch.i18n.util.I18nUtil;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.util.CustomRequestUtils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

public class SelectStateTag extends SelectTag {
	public SelectStateTag() {
		super();
	}

	public String getCountryAlpha3Code() {
		return this.countryAlpha3Code;
	}
	public void setCountryAlpha3Code(String countryAlpha3Code) {
		this.countryAlpha3Code = countryAlpha3Code;
	}

	/**
	 * Null or blank means use the locale's country. The fallback is used for this use only; the
	 * field keeps what the page set.
	 */
	protected String countryAlpha3Code = null;
    private String STATE_DEFAULT ="State.default";

    protected static MessageResources messages =
        MessageResources.getMessageResources("com.s1.arch.ui.taglib.LocalStrings");


	public int doStartTag() throws JspException {
		Object bean = TagUtils.getInstance().lookup(pageContext, name, null);
		if (bean != null) {
			if (bean instanceof CustomValidatorForm) {
				CustomValidatorForm form = (CustomValidatorForm) bean;
				StateValue state = (StateValue) form.getValue(property);

				if(state != null){
					// Set before super.doStartTag so the match list built there selects this
					// state, unless format() finds a non-null formatted value.
					value = state.getIsoCodeElement();
				}
			}
		}
		super.doStartTag();

        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        Locale lcl = CustomRequestUtils.getLocale(request);
        String countryAlpha3Code = this.countryAlpha3Code;
        if (countryAlpha3Code == null || countryAlpha3Code.trim().length() == 0) {
          countryAlpha3Code = lcl.getISO3Country();
        }

        StateValue[] stateList;
        try {
            // An unknown code fails the whole tag with a JspException; a country without states
            // yields an empty list, so only the hint option is written.
            CountryValue val = CountryTable.getByIsoAlpha3Code(countryAlpha3Code);
          stateList = I18nUtil.getStatesList(val);
        }
        catch (CountryUnknownException e) {
            throw new JspException("Country code is invalid");
        }
        catch (StateUnknownException e) {
            throw new JspException("State  is invalid");
        }
        catch (NoStatesException e) {

          stateList = new StateValue[0];
        }
        StringBuffer sb = new StringBuffer();
        int sz = stateList.length;

        // Shadows the inherited value field, so the loop leaves the match target untouched.
        String value = null;



        //add state hint
        String defaultStateSelect = I18nUtil.getProperty("com.s1.arch.i18n.state", STATE_DEFAULT, lcl);
        // Hint option with an empty value, never preselected.
        addOption(sb, defaultStateSelect,"",false);

        for (int j = 0; j < sz; j++) {
            value = stateList[j].getIsoCodeElement();
            addOption(
                sb,
                I18nUtil.getStateDescription(stateList[j], lcl),
                value,
                isMatched(value));
        }

       
        TagUtils.getInstance().write(pageContext, sb.toString() );

		return SKIP_BODY;
	}

	public void release() {
		super.release();
		countryAlpha3Code = null;
	}
}
