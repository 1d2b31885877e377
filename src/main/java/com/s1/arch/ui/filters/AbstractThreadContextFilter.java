/*
 * Fills the per-thread context before a request runs and resets it afterwards, leaving the actual
 * context values to subclasses. doFilter wraps doFilterBody in entry and exit tracing under the
 * subclass's trace tag. doFilterBody calls the subclass's initThreadContext, passes the request
 * down the chain, and then calls CSThreadContext.initialize in a finally block, so values set for
 * one request are not left on the thread once it ends. getLoginId is a helper for subclasses that
 * picks the login id from the session or from a UserPrincipal, depending on a configuration flag.
 */
package com.s1.arch.ui.filters;

import com.s1.arch.common.bootstrap.S1AutoBootstrappingFilter;
import com.s1.arch.log.CSThreadContext;
import com.s1.arch.log.CSTrace;
import com.s1.arch.security.user.UserPrincipal;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.grnds.facility.config.GrndsConfiguration;
import org.grnds.facility.config.GrndsConfigurationEnvironment;

/**
 * Template class supporting the login id thread context filter classes
 *
 */
public abstract class AbstractThreadContextFilter extends S1AutoBootstrappingFilter {
    /** Traces entry and exit around the filter body */
    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException {
        String METHOD_NAME = "doFilter(ServletRequest,ServletResponse,FilterChain)";
        try {
            // The isLoggable check avoids building the parameter array when tracing is off.
            if (CSTrace.isLoggable(getTraceTag())) {
                Object[] params =
                    { request, response, chain };
                CSTrace.entering(getClassName(), METHOD_NAME, getTraceTag(), params);
            }
            // The casts make a non-HTTP request fail with ClassCastException before any context is
            // set; the finally block still traces the exit.
            doFilterBody((HttpServletRequest) request, (HttpServletResponse) response, chain);
        } finally {
            if (CSTrace.isLoggable(getTraceTag())) {
                CSTrace.exiting(getClassName(), METHOD_NAME, getTraceTag());
            }
        }
    }

    /**
     * Implementation of the request login id thread context filter
     *
     * Initialises the thread context keys with the appropriate login id values
     */
    public void doFilterBody(HttpServletRequest request, HttpServletResponse response,
        FilterChain chain) throws IOException, ServletException {
        // initThreadContext is inside the try, so the context is reset even when initialisation
        // throws part way through.
        try {
            initThreadContext(request);
            chain.doFilter(request, response);
        } finally {
            // Clean up resources attached to the thread for the request
            CSThreadContext.initialize();
        }
    }

    /**
     * Initialises the thread context for the given request.
     */
    protected abstract void initThreadContext(HttpServletRequest request) throws ServletException,
        IOException;

    protected abstract String getTraceTag();

    protected abstract String getClassName();

    /**
     * The session attribute is read first but is kept only when dev.environment is "true" in any
     * case; any other value, including a missing property (null), replaces it with the
     * UserPrincipal login id. getSession() creates a session if the request has none.
     */
    protected String getLoginId(HttpServletRequest request) throws ServletException {
        String logonId = (String) request.getSession().getAttribute("AuthentIdentity");
        String isDevEnvironment = getDevEnvironmentParam("dev.environment");
        if (!"true".equalsIgnoreCase(isDevEnvironment)) {
            UserPrincipal userPrincipal = new UserPrincipal(request);
            logonId = userPrincipal.getLoginId();
        }
        return logonId;
    }

    /**
     * The property is looked up in the "CS70" configuration environment on every call, with
     * nothing cached.
     */
    private static String getDevEnvironmentParam(String name) {
        GrndsConfigurationEnvironment env =
            GrndsConfiguration.getInstance().getEnvironment("CS70");
        return env.getProperty(name);
    }

    /**
     * This init does not call super.init.
     */
    @Override
    public void init(FilterConfig config) throws ServletException {
    }

    @Override
    public void destroy() {
    }
}
