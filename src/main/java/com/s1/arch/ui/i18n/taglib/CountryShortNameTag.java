/*
 * Renders a label span containing the localized description of the country whose code is the tag's
 * id attribute, falling back to an empty span when the id is null or blank. A lookup exception is
 * logged as a warning instead of failing the page. The body is always skipped.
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

/**
 * Display the country description in the tag
 *
 */
public class CountryShortNameTag extends TagSupport {

    public int doStartTag() throws JspException {
        super.doStartTag();

        StringBuffer sb = new StringBuffer();
        if (id == null || id.trim().length() == 0){
             sb.append("<span class=\"label\"></span>");
        }else{ //if the id is not empty or not null
            // The locale is resolved only when there is a code to look up, so a blank id never
            // touches the request's locale.
            Locale lcl =  CustomRequestUtils.getLocale((HttpServletRequest)pageContext.getRequest());
            boolean found = false;
            try{
                CountryValue cValue = CountryTable.getByCountryCode(id);

                sb.append("<span class=\"label\">");
                sb.append(I18nUtil.getCountryDescription(cValue, lcl));
                sb.append("</span>");

            }catch (Exception e) {
                // A fresh exception's trace is captured so the log shows where this catch ran,
                // next to the caught exception's trace.
                StringWriter fixMeTrace = new StringWriter();
                new Exception().printStackTrace( new PrintWriter(fixMeTrace) );
                GrndsLogger.getLogger( "cs.system.logger" ).log( GrndsLevel.WARNING, "Caught exception in an.isEmpty() try..catch block at [\n" + fixMeTrace.toString() + "\n]\n" , e);

            }
        }

      // This runs in every case, so after a failed lookup it still writes whatever part of the
      // span had been appended.
      TagUtils.getInstance().write(pageContext, sb.toString());

       return SKIP_BODY;
   }
}
