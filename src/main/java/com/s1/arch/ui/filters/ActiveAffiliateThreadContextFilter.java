/*
 * Adds the active affiliate from the HTTP session to the thread context, on top of what the
 * parent's initThreadContext sets. The parent runs first. Then, if the session holds an
 * AffiliateInfo under "active_affiliate", the object and its id, name and oid are each stored in
 * CSThreadContext under their own keys. With no such attribute, no affiliate keys are added.
 */
package com.s1.arch.ui.filters;

import com.s1.arch.log.CSThreadContext;
import com.s1.arch.log.CSTrace;
import com.s1.arch.utilities.AffiliateInfo;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class extends the ThreadContextFilter to also place the active affiliate in the thread
 * context
 *
 * NOTE: This filter extends the ThreadContextFilter and should be placed in the web.xml after
 * the ThreadContextFilter
 *
 */
public class ActiveAffiliateThreadContextFilter extends ThreadContextFilter {

    private static final String TRACE_TAG = ActiveAffiliateThreadContextFilter.class.getPackage()
        .getName();
    private static final String CLASS_NAME = ActiveAffiliateThreadContextFilter.class.getName();

    @Override
    protected void initThreadContext(HttpServletRequest request) throws ServletException,
        IOException {
        String METHOD_NAME = "ActiveAffiliateThreadContextFilter(HttpServletRequest)";
        // If super.initThreadContext throws, the finally block still logs an exit that had no
        // matching entry.
        try {
            // First initialise the thread context with the LoginId
            super.initThreadContext(request);

            // Entry tracing comes after the parent call, so its trace output comes before this
            // method's entry line.
            if (CSTrace.isLoggable(TRACE_TAG)) {
                Object[] params =
                    { request };
                CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
            }

            // getSession() creates a session when none exists; a new session has no affiliate, so
            // the block below is skipped.
            HttpSession session = request.getSession();
            AffiliateInfo activeAffiliateInfo =
                (AffiliateInfo) session.getAttribute("active_affiliate");
            // A session attribute of any other type fails the cast above with ClassCastException.
            if (activeAffiliateInfo != null) {
                CSThreadContext.put("active_affiliate",
                    activeAffiliateInfo);
                CSThreadContext.put("affiliate_id",
                    activeAffiliateInfo.getAffiliateId());
                CSThreadContext.put("affiliate_name",
                    activeAffiliateInfo.getAffiliateName());
                CSThreadContext.put("affiliate_oid",
                    activeAffiliateInfo.getAffiliateOid());
            }
        } finally {
            if (CSTrace.isLoggable(TRACE_TAG)) {
                CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG);
            }
        }
    }
}
