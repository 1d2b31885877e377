/*
 * Rejects requests whose parameter values, header values or cookie values XSSChecker flags, after
 * first placing an affiliate OID in CSThreadContext. doFilter takes that OID from the active
 * session affiliate or from the default affiliate, depending on the useactivesessionaffiliate init
 * parameter. It then runs the parameter, header and cookie checks in that order. The first hit
 * writes a description into a shared StringBuffer, is traced, and aborts the request with a
 * ServletException. A clean request has its checking time traced and continues down the chain.
 * S1Exceptions from the affiliate lookup or the checks are logged and wrapped in ServletException.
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
 * This class check the value of request parameters, headers or cookies to see if it has XSS
 * attacks.
 *
 */
public class CheckRequestContentFilter extends S1AutoBootstrappingFilter {

    private static final String TRACE_TAG = "web.arch.ui.filters";

	/**
	 * The level passed to CSTrace.log for both the attempt message and the timing message.
	 */
	private static final int TRACE_LEVEL = 6;
    private static final String CLASS_NAME = "CheckRequestContentFilter";

    private static final String DEFAULT_MATCH_PATTERN = "(<)[^\n]*(>)";
    public static final String MATCH_PATTERN_KEY = "xss.pattern";
    @SuppressWarnings("unused")
	private FilterConfig filterConfig;

    // Pattern to search in request content
    @SuppressWarnings("unused")
	private RE re;
    /**
     * Also used as the message of the ServletException thrown for a detected request, so the
     * client-facing error carries no request details.
     */
    public static final String CULPRIT_CONTENT_ERROR_MESSAGE = "Cross-Site Scripting Hack Detected.";

    /**
     * With no init parameter this stays false, and the default affiliate is used.
     */
    private boolean useActiveSessionAffiliate = false;

    @Override
    public void init(FilterConfig config) throws ServletException {
        super.init(config);
        String useSessionAffiliate = config.getInitParameter("useactivesessionaffiliate");

        if (useSessionAffiliate != null) {
            // new Boolean(String) is true only for "true" in any case, so a value such as "yes" or
            // "1" leaves the flag false.
            useActiveSessionAffiliate = new Boolean(useSessionAffiliate);
        }
    }

    /**
     * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse,
     *      javax.servlet.FilterChain)
     */
    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException {

        String METHOD_NAME = "doFilter(ServletRequest,ServletResponse,FilterChain)";

        try {
            if (CSTrace.isLoggable(TRACE_TAG)) {
                Object[] params =
                    { request, response, chain };
                CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
            }

            // The timing covers the affiliate lookup and the three checks, but not the rest of the
            // chain.
            long startTime = System.currentTimeMillis();

            ObjectId affiliateOID = null;
            if (useActiveSessionAffiliate) {
                affiliateOID = AffiliateUtility.getAffiliateOid();
            }
            else {
                affiliateOID = AffiliateUtility.getDefaultAffiliate().getObjectId();
            }
            // Whichever branch supplied the OID, a null value is caught here before it is stored.
            GrndsAsserting.postcondition(affiliateOID != null,
                "Affiliate OID not set in CSThreadContext");
            // The OID is stored before the checks run and stays in the context for the downstream
            // chain.
            CSThreadContext.put("affiliate_oid", affiliateOID);

            // check for hack in request parameters
            // check for hack in request headers
            // check for hack in request cookies

            StringBuffer culpritContentInfo = new StringBuffer();

            HttpServletRequest httpRequest = (HttpServletRequest) request;

            // The || short-circuits, so headers are checked only when all parameters pass and
            // cookies only when headers also pass; at most one culprit description is appended.
            // Example: a hit in a parameter skips the header and cookie checks.
            if ((checkRequestParameter(httpRequest, culpritContentInfo))
                || (checkHeader(httpRequest, culpritContentInfo))
                || (checkCookie(httpRequest, culpritContentInfo))) {
                CSTrace.log(TRACE_LEVEL, CLASS_NAME, METHOD_NAME, TRACE_TAG,
                    "Possible Cross-Site Scripting Attempt." + culpritContentInfo);
                // The culprit name and value appear only in the trace line above, not in the
                // exception.
                throw new ServletException(CULPRIT_CONTENT_ERROR_MESSAGE);
            }

            long endTime = System.currentTimeMillis();
            CSTrace.log(TRACE_LEVEL, CLASS_NAME, METHOD_NAME, TRACE_TAG,
                " Time[milli sec] to process request content:" + (endTime - startTime));

            chain.doFilter(request, response);

        } catch (S1Exception e) {
            GrndsLogger.getLogger("cs.system.logger").log(
                GrndsLevel.CRITICAL, e.getMessage(), e);
            CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
            throw new ServletException(e.getMessage(), e);
        } finally {
            // The exit trace is unconditional, although the entry trace is guarded by isLoggable.
            CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG);
        }
    }

    /** @return boolean, true if culprit content is found in http request parameters. */
    private boolean checkRequestParameter(HttpServletRequest httpRequest,
        StringBuffer culpritContentInfo) throws S1Exception {
        // retrieve all parameters in the requests
        Enumeration enumParams = httpRequest.getParameterNames();
        // Every value of every parameter is checked, and the scan returns at the first flagged
        // value.
        while (enumParams.hasMoreElements()) {
            String parameterName = enumParams.nextElement().toString();
            // For a name taken from getParameterNames, the servlet API returns a non-empty array,
            // so values is not null here.
            String values[] = httpRequest.getParameterValues(parameterName);
            for (int i = 0; i < values.length; i++) {
                if (XSSChecker.process(values[i],httpRequest)) {
                    culpritContentInfo.append("XSS content: " + "[Request Parameter] Name-Value: "
                        + parameterName + " - " + values[i]);
                    return true;
                }
            }
        }
        return false;
    }

    /** @return boolean true if culprit content is found in request headers. */
    private boolean checkHeader(HttpServletRequest httpRequest, StringBuffer culpritContentInfo)
        throws S1Exception {
        Enumeration headerNamesEnum = httpRequest.getHeaderNames();
        while (headerNamesEnum.hasMoreElements()) {
            String headerName = headerNamesEnum.nextElement().toString();
            // Only the value returned by getHeader is passed to XSSChecker; it is read again below
            // for the message.
            if (XSSChecker.process(httpRequest.getHeader(headerName),httpRequest)) {
                culpritContentInfo.append("XSS content: " + "[Header Parameter] Name-Value: "
                    + headerName + " - " + httpRequest.getHeader(headerName));
                return true;
            }
        }
        return false;
    }

    /** @return boolean, true if culprit content is found */
    private boolean checkCookie(HttpServletRequest httpRequest, StringBuffer culpritContentInfo)
        throws S1Exception {
        // getCookies returns null when the request has no cookies, hence the early false.
        Cookie cookies[] = httpRequest.getCookies();
        if (cookies == null) {
            return false;
        }

        for (int i = 0; i < cookies.length; i++) {
            // Only cookie values are checked; cookie names appear only in the message.
            if (XSSChecker.process(cookies[i].getValue(),httpRequest)) {
                culpritContentInfo.append("XSS content: " + "[Cookie Parameter] Name-Value: "
                    + cookies[i].getName() + " - " + cookies[i].getValue());
                return true;
            }
        }
        return false;
    }

    @Override
    public void destroy() {
        // Intentionally empty
    }
}
