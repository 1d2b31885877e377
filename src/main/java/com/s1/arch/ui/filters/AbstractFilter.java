package com.s1.arch.ui.filters;

import com.s1.arch.common.bootstrap.S1AutoBootstrappingFilter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * This class implements some of methods of javax.servlet.Filter methods.
 *
 */
public abstract class AbstractFilter extends S1AutoBootstrappingFilter {
    /**
     * No-op implementation.
     *
     * @see javax.servlet.Filter#destroy()
     */
    @Override
    public void destroy() {
        // No-op
    }

    /**
     * Do pre and post filter operation around do the actual filter body. This includes, currently,
     * setting up the trace logging.
     *
     * @param request The client's {@link ServletRequest}.
     * @param response The client's {@link ServletResponse}.
     * @param chain The specified {@link FilterChain} to execute.
     * @throws IOException
     * @throws ServletException
     * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse,
     *      javax.servlet.FilterChain)
     */
    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException {
        // Name recorded in the entry and exit trace lines for this wrapper.
        String METHOD_NAME = "doFilter(ServletRequest,ServletResponse,FilterChain)";
        // The finally writes the exit trace even when the body or a later filter throws, so every
        // entry line has a matching exit line.
        try {
            Object[] params =
                { request, response, chain };
            FilterLogger.doLoggingEntering(getClassName(), METHOD_NAME, params);
            // doFilterBody is public and can be overridden, but the trace lines are still written
            // around it.
            doFilterBody(request, response, chain);
        } finally {
            FilterLogger.doLoggingExiting(getClassName(), METHOD_NAME);
        }
    }

    /**
     * Performs the actual filter behavior, including calling protected methods for subclass to
     * override: {@link #getClassName()}, {@link #getMessage()}, and {@link #doFilterInternal()}. Then delegates to
     * {@link FilterChain#doFilter(ServletRequest, ServletResponse)}.
     *
     * @param request The client's {@link ServletRequest}.
     * @param response The client's {@link ServletResponse}.
     * @param chain The specified {@link FilterChain} to execute.
     * @throws IOException
     * @throws ServletException
     */
    public void doFilterBody(ServletRequest request, ServletResponse response,
        FilterChain chain) throws IOException, ServletException {
        String METHOD_NAME = "doFilterBody(ServletRequest,ServletResponse,FilterChain)";
        // Runs before the message is logged and before the chain, so its effects are in place for
        // getMessage and for every later filter.
        doFilterInternal();
        FilterLogger.doLoggingFinest(getClassName(), METHOD_NAME, getMessage());
        // This base class always passes the request on and never stops the chain itself.
        chain.doFilter(request, response);
    }

    /**
     * Subclasses provides the filter specific behavior.
     *
     * @see #doFilterBody(javax.servlet.ServletRequest, javax.servlet.ServletResponse,
     *      javax.servlet.FilterChain)
     */
    protected abstract void doFilterInternal();

    /**
     * Text written to the finest trace just before the chain is called.
     */
    protected abstract String getMessage();

    /**
     * Name used as the class in every trace line this filter writes.
     */
    protected abstract String getClassName();
}
