/*
 * Looks up once, at init, which registered application this filter belongs to, and then publishes
 * it into the thread context on every request. init reads the applicationName init parameter,
 * looks it up in the application registry and keeps the single match. doFilter wraps doFilterBody
 * in tracing. doFilterBody stores the name and the registry entry's value in CSThreadContext and
 * then passes the request on. appName and thisApplication are written only in init and are only
 * read per request.
 */
package com.s1.arch.ui.filters;

import com.s1.arch.common.bootstrap.S1AutoBootstrappingFilter;
import com.s1.arch.exception.S1Exception;
import com.s1.arch.log.CSThreadContext;
import com.s1.arch.log.CSTrace;
import com.s1.core.applicationregistry.ApplicationRegistry;
import com.s1.core.applicationregistry.ApplicationRegistryFactory;
import com.s1.core.applicationregistry.ApplicationRegistryList;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;
import org.grnds.foundation.s1assert.GrndsAsserting;

/**
 * This class determines the application information from application registry and adds this
 * information to the TC
 *
 */
public class ApplicationFilter extends S1AutoBootstrappingFilter {

    private static final String TRACE_TAG = "com.s1.arch.ui.filters";
    private static final String CLASS_NAME = "ApplicationFilter";

    private static final String APP_KEY =
        "com.s1.common.entitlement.application.threadApplicationKey";
    private static final String APP_NAME_STRING =
        "com.s1.common.entitlement.application.threadApplicationKey.ApplicationName";
    /**
     * Holds "" only until init, which replaces it with the init parameter; that value is null if
     * the parameter is absent.
     */
    private String appName = "";
    /**
     * Stays null if init did not reach the assignment below; doFilterBody then stores only the
     * name.
     */
    private ApplicationRegistry thisApplication;

    /**
     * @see javax.servlet.Filter#init(FilterConfig)
     */
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        // The base-class init runs before the registry lookup.
        super.init(filterConfig);
        try {
            // Get the name of the registered application from the filter initialization parameter
            appName = filterConfig.getInitParameter("applicationName");

            // Find the application object from the application registry
            ApplicationRegistryList applicationList =
                ApplicationRegistryFactory.getInstance().findByName(appName);

            // Ensure there is exactly one registered application found
            GrndsAsserting.precondition(applicationList.size() == 1,
                "There should be exactly one entry for " + appName
                    + " in the ARCApplicationTable.");
            // Keeps the single entry checked above for all later requests.
            thisApplication = applicationList.get(0);
        }
        catch (S1Exception e) {
            // A registry S1Exception is logged and then rethrown as ServletException, so the
            // container does not put the filter into service.
            GrndsLogger.getLogger("cs.system.logger").log(
                GrndsLevel.ERROR, "Exception initializing servlet filter ApplicationFilter", e);
            throw new ServletException("Exception initializing servlet filter ApplicationFilter", e);
        }
    }

    /**
     * @see javax.servlet.Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
     */
    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException {

        String METHOD_NAME = "doFilter(ServletRequest,ServletResponse,FilterChain";

        try {
            if (CSTrace.isLoggable(TRACE_TAG)) {
                Object[] params =
                    { request, response, chain };
                CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
            }
            doFilterBody((HttpServletRequest) request, (HttpServletResponse) response, chain);
        } finally {
            // The exit trace is unconditional, although the entry trace is guarded by isLoggable.
            CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG);
        }
    }

    /**
     * Set the application properties into the TC
     */
    public void doFilterBody(HttpServletRequest request, HttpServletResponse response,
        FilterChain chain) throws IOException, ServletException {

        String METHOD_NAME = "doFilterBody(ServletRequest, ServletResponse, FilterChain)";

        // The name is put on every request, even when no registry entry was found.
        CSThreadContext.put(APP_NAME_STRING, appName);
        if (thisApplication != null) {
            CSThreadContext.put(APP_KEY, thisApplication.toValue());
        }
        // Trace text example: with appName "Portal" this logs "Setting applicationName =
        // [Portal]".
        CSTrace.finest(CLASS_NAME, METHOD_NAME, TRACE_TAG, "Setting applicationName = ["
            + appName + "]");
        chain.doFilter(request, response);
    }

    @Override
    public void destroy() {
        // Intentionally empty

    }
}
