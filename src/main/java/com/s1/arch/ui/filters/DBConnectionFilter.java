/*
 * Calls ConnectionFactory.releaseConnection after the rest of the filter chain has handled the
 * request, whether the chain returns normally or throws. doFilter only adds entry and exit
 * tracing, guarded by isLoggable, around doFilterBody. doFilterBody makes the chain call and the
 * release inside try/finally.
 */
package com.s1.arch.ui.filters;

import com.s1.arch.common.bootstrap.S1AutoBootstrappingFilter;
import com.s1.arch.log.CSTrace;
import com.s1.arch.persistence.connection.ConnectionFactory;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * This class releases the thread's database connection once the request has been processed.
 *
 */

public class DBConnectionFilter extends S1AutoBootstrappingFilter {

    private static final String TRACE_TAG = "web.arch.ui.filters";
    private static final String CLASS_NAME = "DBConnectionFilter";

    /**
     * initializes the servlet filter
     *
     * @param config the filter configuration
     *
     */
    @Override
    public void init(FilterConfig config) {
        // empty method
    }

    /**
     * Ensure that all db connections are closed after completing request.
     *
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

            doFilterBody(request, response, chain);
        } finally {
            if (CSTrace.isLoggable(TRACE_TAG)) {
                CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG);
            }
        }
    }

    private void doFilterBody(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException {

        try {
            // Release comes after the chain, not before, so it runs once the downstream filters
            // and servlet have returned or thrown; the chain's exception still propagates after
            // the release.
            chain.doFilter(request, response);
        }
        finally {
            ConnectionFactory.releaseConnection();
        }
    }

    @Override
    public void destroy() {
        //  Dummy destroy method
    }
}
