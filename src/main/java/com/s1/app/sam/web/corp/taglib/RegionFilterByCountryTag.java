/*
 * Renders a JSP select list of the states or provinces of one country as option elements and
 * writes them straight to the page. findCountry picks the country from the localeCode attribute,
 * then from the session attribute CORP_COUNTRY_CODE, then falls back to USA. doStartTag first
 * writes an empty-valued instruction option whose text findSelectInstruction chooses by country.
 * If the country has states with a description, it then writes a "-1" country header from
 * appendCountryName, followed by the states in the order sortStateLst returns. Every state option
 * is preselected through isMatched, which uses the match values read after super.doStartTag() has
 * run.
 */
package com.s1.app.sam.web.corp.taglib;

import com.s1.arch.i18n.country.CountryTable;
import com.s1.arch.i18n.country.CountryValue;
import com.s1.arch.i18n.state.StateException;
import com.s1.arch.i18n.state.StateTable;
import com.s1.arch.i18n.state.StateValue;
import com.s1.arch.i18n.util.I18nUtil;
import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.ui.util.taglib.CustomSelectTag;
import com.s1.arch.utilities.CurrentClassGetter;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

public class RegionFilterByCountryTag extends CustomSelectTag
{
    private static final long   serialVersionUID = 1L;
    /**
     * CLASS_NAME and TRACE_TAG are the class and package names passed to CSTrace.catching in every
     * catch block here.
     */
    private static final String CLASS_NAME       = new CurrentClassGetter()
                                                         .getCurrentClassName();
    private static final String TRACE_TAG        = new CurrentClassGetter()
                                                         .getCurrentPackageName();

    /**
     * Holds an ISO alpha-3 country code that findCountry passes to
     * CountryTable.getByIsoAlpha3Code; when it is null, the session value and then USA are used
     * instead.
     */
    private String              localeCode       = null;

    public String getLocaleCode()
    {
        return localeCode;
    }

    public void setLocaleCode(String localeCode)
    {
        this.localeCode = localeCode;
    }

    @Override
    public int doStartTag() throws JspException
    {
        final String METHOD_NAME = "doStartTag()";

        // A tag without a property attribute submits its choice under the name "region".
        if( this.property == null )
        {
            setProperty("region");
        }

        this.setValue(this.id);
        // The superclass return value is ignored; this method always returns SKIP_BODY, so the tag
        // body is never evaluated.
        super.doStartTag();

        // isFound becomes true when at least one match entry is non-blank, for example {"", "12"};
        // for {"", " "} it stays false. It only decides whether the country header may be
        // preselected.
        boolean isFound = false;
        if( match != null )
        {
            for( int i = 0 ; i < match.length ; i++ )
            {
                if( match[i] == null || match[i].trim().length() == 0 )
                { continue; }
                isFound = true;
                break;
            }
        }

        Locale lcl = CustomRequestUtils
                .getLocale((HttpServletRequest) pageContext.getRequest());

        CountryTable.getInstance();

        CountryValue country = findCountry((HttpServletRequest) pageContext
                .getRequest());
        StringBuffer sb = new StringBuffer();

        // Find out the select instruction value and write out an option tag for
        // this instruction with a empty value.
        final String selectInstruction = findSelectInstruction(
                country != null ? country.getIsoAlpha3Code() : null, lcl);
        // The instruction option is always written first, with an empty value and never selected,
        // even when no country could be found.
        addOption(sb, selectInstruction, "", false);

        // get list of states/provinces and write these out as options in select
        // box.
        if( country != null )
        {
            StateValue[] stateList = null;
            try
            {
                stateList = I18nUtil.getStatesList(country);
            }
            catch ( StateException e )
            {
                CSTrace.catching(CLASS_NAME, "doStartTag()", TRACE_TAG, e
                        .getCause());
            }
            StateValue[] sortedStateList = null;
            // With no states, or with a country description that is null or the literal text
            // "null", only the instruction option is written and no country header appears.
            if( stateList == null || stateList.length <= 0 )
            {
                // Do nothing
            }
            else if( I18nUtil.getCountryDescription(country, lcl) == null
                    || I18nUtil.getCountryDescription(country, lcl).equals(
                            "null") )
            {
                // do nothing
            }
            else
            {
                appendCountryName(sb, lcl, country, isFound);
                sortedStateList = sortStateLst(stateList, lcl);
                if( null != sortedStateList )
                {

                    String stateValue = "";
                    for( int j = 0 ; j < sortedStateList.length ; j++ )
                    {
                        // A state that could not be fetched again is left out.
                        if( sortedStateList[j] == null )
                        { continue; }
                        // The submitted option value is the state's object id, not its ISO code
                        // element.
                        stateValue = sortedStateList[j].getObjectId()
                                .toString();

                        // States whose localized description is null or the text "null" get no
                        // option.
                        if( I18nUtil.getStateDescription(sortedStateList[j],
                                lcl) == null
                                || I18nUtil.getStateDescription(
                                        sortedStateList[j], lcl).equals("null") )
                        {
                            // do nothing
                        }
                        else
                        {
                            addOption(sb, I18nUtil.getStateDescription(
                                    sortedStateList[j], lcl), stateValue,
                                    isMatched(stateValue));
                        }
                    }
                }
            }

        }

        TagUtils.getInstance().write(this.pageContext, sb.toString());

        return SKIP_BODY;
    }

    /**
     * Sorts by putting each state's localized description into a TreeMap, mapped to its ISO code
     * element, so the states come out in ascending, case-sensitive String order of their
     * descriptions (for example "Alabama" before "Texas"). Each code is then looked up again
     * through StateTable. States with the same description collapse to the last one put. A null
     * input returns null.
     */
    public StateValue[] sortStateLst(StateValue[] stateList, Locale lc)
    {
        final String METHOD_NAME = "sortStateLst(StateValue[] stateList, Locale lc)";
        TreeMap ts = new TreeMap();
        StateValue[] sv = null;
        if( stateList != null )
        {
            for( int i = 0 ; i < stateList.length ; i++ )
            {
                if( I18nUtil.getStateDescription(stateList[i], lc) == null
                        || I18nUtil.getStateDescription(stateList[i], lc)
                                .equals("null") )
                {
                    // do nothing
                }
                else
                    ts.put(
                            I18nUtil.getStateDescription(stateList[i], lc),
                            stateList[i].getIsoCodeElement());
            }

            // The result can be shorter than the input, because states with null or "null"
            // descriptions and duplicate descriptions are not in the map.
            sv = new StateValue[ts.size()];
            Collection codeElements = ts.values();
            Iterator it = codeElements.iterator();
            int j = 0;
            while (it.hasNext())
            {
                String codeElement = (String) it.next();
                StateValue sValue = null;
                try
                {
                    sValue = StateTable.getInstance().getByIsoCodeElement(
                            codeElement);
                }
                catch ( StateException se )
                {
                    CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, se
                            .getCause());
                }
                // A failed lookup leaves a null slot, which doStartTag skips.
                sv[j++] = sValue;
            }
        }
        return sv;

    }

    /**
     * Appends the text exactly as given, producing for example <option value="7"
     * selected="selected">Ohio</option> followed by CRLF.
     */
    @Override
    protected void addOption(StringBuffer sb, String dispValue, String value,
            boolean matched)
    {
        sb.append("<option value=\"").append(value).append("\"");
        if( matched )
        {
            sb.append(" selected=\"selected\"");
        }

        sb.append(">").append(dispValue).append("</option>\r\n");

    }

    /**
     * Resolution order is the localeCode attribute (by ISO alpha-3), then the session's
     * CORP_COUNTRY_CODE (by country code, with "-1" treated as absent), then "USA". Any exception
     * is traced and null is returned. Note that request.getSession() creates a session if none
     * exists.
     */
    protected CountryValue findCountry(HttpServletRequest request)
    {
        CountryValue country = null;
        HttpSession session = request.getSession();

        try
        {
            String countryCode = getLocaleCode();
            if( countryCode != null )
            {
                country = CountryTable.getByIsoAlpha3Code(countryCode);
            }
            else
            {
                countryCode = (String) session
                        .getAttribute("CORP_COUNTRY_CODE");
                if( countryCode != null && !countryCode.equals("-1") )
                {
                    country = CountryTable.getByCountryCode(countryCode);
                }
                else
                {
                    country = CountryTable.getByIsoAlpha3Code("USA");
                }
            }
        }
        catch ( Exception ee )
        {
            CSTrace.catching(CLASS_NAME, "findCountry", TRACE_TAG, ee
                    .getCause());
        }
        return country;
    }

    protected String findSelectInstruction(String isoAlphaThreeCode, Locale lcl)
            throws JspException
    {
        // USA maps to the Tiles attribute selectState and CAN to selectProvince; every other code,
        // including null, maps to selectRegion.
        if( "USA".equals(isoAlphaThreeCode) )
            return CustomRequestUtils.getTilesAttribute(pageContext,
                    "selectState");
        else if( "CAN".equals(isoAlphaThreeCode) )
            return CustomRequestUtils.getTilesAttribute(pageContext,
                    "selectProvince");
        else
            return CustomRequestUtils.getTilesAttribute(pageContext,
                    "selectRegion");
    }

    protected void appendCountryName(StringBuffer sb, Locale lcl,
            CountryValue country, boolean isFound)
    {
        // For a request locale of en_US this reads the property "USA.name" from
        // com.s1.arch.i18n.country. The header is preselected only when nothing matched and that
        // text equals the shown country's description.
        String isoAlpha3Code = lcl.getISO3Country();
        String CountryDispName = I18nUtil.getProperty(
                "com.s1.arch.i18n.country", isoAlpha3Code + ".name", lcl);
        String curCountryDisp = I18nUtil.getCountryDescription(country, lcl);
        // The header option carries the value "-1" and shows the country name between runs of
        // dashes.
        sb.append("<option value=\"").append("-1").append("\"");
        if( !isFound && curCountryDisp.equals(CountryDispName) )
        {
            sb.append(" selected=\"selected\"");
        }
        sb.append(">").append("-----------").append(curCountryDisp).append(
                "-------------</option>\r\n");
    }

}
