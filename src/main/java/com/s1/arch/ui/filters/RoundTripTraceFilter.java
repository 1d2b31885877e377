package com.s1.arch.ui.filters;

import com.s1.arch.log.CSTrace;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Filter with trace points before and after request is served, to provide for analysis of round trip time.
 * 
 *
 */
public class RoundTripTraceFilter implements Filter
{
    /**
     * A tag of its own, so round-trip tracing can be switched on apart from the
     * "web.arch.ui.filters" tracing.
     */
    private static final String TRACE_TAG = "web.arch.ui.servlet.roundtrip";
    private static final String CLASS_NAME= "RoundTripTraceFilter";

    /**
     * Initialises filter
     * @param config
     */
    public void init( FilterConfig config ) {}

    /**
     * User for instrumenting round trip time spent serving request to the specified servlet
     * Puts trace entries before and after servlet is invoked.
     * 
     * @param request
     * @param response
     * @param chain
     * @throws IOException
     * @throws ServletException
     */
    public void doFilter( ServletRequest  request, ServletResponse response, FilterChain chain ) throws IOException, ServletException
    {
        final String METHOD_NAME = "doFilter(ServletRequest,ServletResponse,FilterChain";
        // Captured before the chain runs, so the exit entry describes the request as it arrived.
        // This string is built even when tracing is off.
        String requestStr = request.toString();
        try
        {
            if (CSTrace.isLoggable(TRACE_TAG))
            {
                Object[] params = {request, response, chain};
                CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
            }

            chain.doFilter(request,response);

        }
        finally
        {
            // Placed in finally so the exit entry is written even when a later filter or the
            // resource throws.
            if (CSTrace.isLoggable(TRACE_TAG))
            {
                CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, requestStr);
            }
        }
    }

    /**
     * Destroys filter.
     */
    public void destroy() {}
}
