/*
 * Screens each request for suspect content before it goes further down the filter chain. It first
 * puts an affiliate object id into the thread context, then checks request parameters, headers and
 * cookies in that order and stops at the first hit. A hit logs the offending name and value and
 * throws a ServletException with a fixed message, so the rest of the chain never runs. A clean
 * request logs its check time and is passed on.
 */
package com.s1.arch.ui.filters;

import com.s1.arch.common.bootstrap.S1AutoBootstrappingFilter;
import com.s1.arch.exception.S1Exception;
import com.s1.arch.log.CSThreadContext;
import com.s1.arch.log.CSTrace;
import com.s1.arch.security.xss.XSSChecker;
import com.s1.arch.utilities.ObjectId;
import com.s1.core.affiliate.AffiliateUtility;

import java.io.IOException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.regexp.RE;
import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;
import org.grnds.foundation.s1assert.GrndsAsserting;

/**
 * Filter to check for XSS attacks in the request parameters ,headers and cookies.
 * Raises exception and exits chain.
 *
 */
public class ExtendedCheckRequestContentFilter extends S1AutoBootstrappingFilter
{
    /**
     * Logger tag
     */
    private static final String TRACE_TAG = "web.arch.ui.filters";
    private static final int TRACE_LEVEL= 6;
    private static final String CLASS_NAME= "CheckRequestContentFilter";

    private static final String DEFAULT_MATCH_PATTERN = "(<)[^\n]*(>)";
    public static final String MATCH_PATTERN_KEY = "xss.pattern";
    private FilterConfig filterConfig;
    private RE re;

    public static final String CULPRIT_CONTENT_ERROR_MESSAGE = "Cross-Site Scripting Hack Detected.";

    /**
     * Stays false unless the init parameter is set; chooses between the active session's affiliate
     * and the default affiliate on every request.
     */
    private boolean useActiveSessionAffiliate = false;

    private static final String ADDITIONAL_MATCH_PATTERN = "[\"]";
    /**
     * The class holds only a double quote, and find() in checkAdditionalPattern matches it
     * anywhere in a value, so a single quote character is enough to flag a parameter.
     */
    private static Pattern pattern = Pattern.compile(ADDITIONAL_MATCH_PATTERN, Pattern.CASE_INSENSITIVE);

    /**
     * Creates a filter and initialises the <code>FilterConfig</code>
     * @param config
     * @throws ServletException
     */
    public void init( FilterConfig config ) throws ServletException
    {
        super.init(config);
        String useSessionAffiliate = config.getInitParameter("useactivesessionaffiliate");
        if(useSessionAffiliate != null)
        {
            // new Boolean(String) is true only for "true" in any letter case; any other value,
            // including an empty one, leaves the flag false.
            useActiveSessionAffiliate = new Boolean(useSessionAffiliate);
        }
    }


    public void doFilter( ServletRequest request,
                          ServletResponse response,
                          FilterChain chain ) throws IOException, ServletException
    {
        final String METHOD_NAME = "doFilter(ServletRequest,ServletResponse,FilterChain)";

        try
        {
            if (CSTrace.isLoggable(TRACE_TAG))
            {
                Object[] params = {request, response, chain};
                CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
            }

            // The elapsed time logged below covers the affiliate lookup and all three checks but
            // not the downstream chain, and it is logged only for requests that pass.
            long startTime  = System.currentTimeMillis();

            ObjectId affiliateOID = null;
            if(useActiveSessionAffiliate)
            {
                affiliateOID = AffiliateUtility.getAffiliateOid();
            }
            else
            {
                affiliateOID = AffiliateUtility.getDefaultAffiliate().getObjectId();
            }

            // The id is asserted non-null before it is stored under "affiliate_oid", and this
            // happens before any content check runs.
            GrndsAsserting.postcondition(affiliateOID != null, "Affiliate OID not set in CSThreadContext");
            CSThreadContext.put("affiliate_oid",  affiliateOID);

            StringBuffer culpritContentInfo = new StringBuffer();
            //Check request
            HttpServletRequest httpRequest = (HttpServletRequest) request;
            // Because || short-circuits, headers are scanned only when no parameter was flagged,
            // and cookies only when neither was; culpritContentInfo therefore holds one entry at
            // most. For example, a flagged parameter means headers and cookies are never read.
            if(checkRequestParameter(httpRequest, culpritContentInfo) ||
               checkHeader(httpRequest, culpritContentInfo)  || 
               checkCookie(httpRequest, culpritContentInfo)) {
                CSTrace.log(TRACE_LEVEL, CLASS_NAME, METHOD_NAME, TRACE_TAG, "Possible Cross-Site Scripting Attempt." + culpritContentInfo);
                throw new ServletException(CULPRIT_CONTENT_ERROR_MESSAGE);
            } else {
                long endTime  = System.currentTimeMillis();
                CSTrace.log(TRACE_LEVEL, CLASS_NAME, METHOD_NAME, TRACE_TAG, " Time[milli sec] to process request content:" + (endTime - startTime));
                chain.doFilter(request,response);
            }
        } catch(S1Exception e){
            // Only S1Exception is caught here; the ServletException thrown for a hit passes
            // straight out. An S1Exception is logged at critical level and rethrown as a
            // ServletException with the original as its cause.
            GrndsLogger logger = GrndsLogger.getLogger("cs.system.logger");
            logger.log(GrndsLevel.CRITICAL, e.getMessage(), e);
            CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
            throw new ServletException(e.getMessage(), e);
        } finally
        {
            // Runs on every exit, hit or pass, without the isLoggable guard used on entry.
            CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG);
        }
    }

    private boolean checkRequestParameter(HttpServletRequest httpRequest, StringBuffer culpritContentInfo) throws S1Exception {
        for(Enumeration enumParams = httpRequest.getParameterNames(); enumParams.hasMoreElements();) {
            String parameterName = enumParams.nextElement().toString();                
            String[] values = httpRequest.getParameterValues(parameterName);
            // Parameter values get both XSSChecker and the double-quote pattern; headers and
            // cookies below are checked by XSSChecker alone.
            for ( int i = 0; i < values.length; i++ ) {
                if(XSSChecker.process(values[i], httpRequest) || checkAdditionalPattern(values[i], httpRequest)) {
                    culpritContentInfo.append("XSS content: [Request Parameter] Name-Value: " + parameterName + " - " + values[i]);
                    return true;
                }
            }
        }
        
        return false;
    }

    private boolean checkAdditionalPattern(String checkString, HttpServletRequest httpRequest) {
        Matcher matcher = pattern.matcher(checkString);
        return matcher.find();
    }    

    private boolean checkHeader(HttpServletRequest httpRequest, StringBuffer culpritContentInfo) throws S1Exception {
        for(Enumeration headerNamesEnum = httpRequest.getHeaderNames(); headerNamesEnum.hasMoreElements();) {
            String headerName = headerNamesEnum.nextElement().toString();                                
            // The header is read again for the message, so multi-valued headers are judged by
            // whatever getHeader returns, which is the first value.
            if(XSSChecker.process(httpRequest.getHeader(headerName), httpRequest)) {
                culpritContentInfo.append("XSS content: [Header Parameter] Name-Value: " + headerName + " - " + httpRequest.getHeader(headerName));
                return true;
            }
        }
        return false;
    }
    
    private boolean checkCookie(HttpServletRequest httpRequest, StringBuffer culpritContentInfo) throws S1Exception {
        Cookie[] cookies = httpRequest.getCookies();
        // The servlet API returns null rather than an empty array when the request carries no
        // cookies, so this counts as clean.
        if(cookies == null) {
            return false;
        }
        for ( int i = 0; i < cookies.length; i++ ) {
            // Only cookie values are checked; cookie names appear only in the log message.
            if(XSSChecker.process(cookies[i].getValue(), httpRequest)) {
                culpritContentInfo.append("XSS content: [Cookie Parameter] Name-Value: " + cookies[i].getName() + " - " + cookies[i].getValue());
                return true;
            }
        }
        return false;
    }

    public void destroy() {
    }
}
