/*
 * Renders a label span containing the description, in the request's locale, of the country whose
 * code is the tag's id attribute. A null or blank id produces an empty span. Otherwise, the code
 * is looked up in the country table and its description is localized. The built markup is always
 * written and the body is always skipped.
 */
package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.country.CountryTable;
import com.s1.arch.i18n.country.CountryValue;
import com.s1.arch.i18n.util.I18nUtil;
import com.s1.arch.ui.util.CustomRequestUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.TagUtils;
import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;

public class CountryDescriptionTag extends TagSupport {

    /**
     * Writes the localized description of the country whose code is given as id.
     */
    @Override
    public int doStartTag() throws JspException {
        super.doStartTag();

        StringBuffer sb = new StringBuffer();
        Locale lcl = CustomRequestUtils.getLocale((HttpServletRequest)pageContext.getRequest());

        // Because of trim(), an id made only of spaces, such as "  ", counts as blank and produces
        // the empty span.
        if (id == null || id.trim().length() == 0){
            sb.append("<span class=\"label\"></span>");

        }else{ //if the id is not empty or not null
            boolean found = false;
            try{
                CountryValue cValue = CountryTable.getByCountryCode(id);

                sb.append("<span class=\"label\">");
                sb.append(I18nUtil.getCountryDescription(cValue,lcl));
                sb.append("</span>");

            }catch (Exception e) {
                StringWriter fixMeTrace = new StringWriter();
                // The trace of a fresh exception records the point where this catch ran, alongside
                // the caught exception's own trace. After logging, the method goes on and writes
                // whatever markup was appended before the failure.
                new Exception().printStackTrace( new PrintWriter(fixMeTrace) );
                GrndsLogger.getLogger( "cs.system.logger" ).log( GrndsLevel.WARNING, "Caught exception in an.isEmpty() try..catch block at [\n" + fixMeTrace.toString() + "\n]\n" , e);
            }
        }
        TagUtils.getInstance().write(pageContext, sb.toString());

        return SKIP_BODY;
    }
}
