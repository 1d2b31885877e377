/*
 * Servlet filter that takes one fixed user name from its `authenticatedUser` init parameter and,
 * on every request, stores it in the thread context as both the authenticated login id and the
 * login id before passing the request down the chain. `doFilter` only wraps `doFilterBody` with
 * entry and exit tracing. `doFilterBody` clears the channel entries once the chain returns.
 */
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
 * This filter gets the authenticated user from the filter-config properties(in web.xml)
 * and sets it in CSThreadContext as the authenticated logon id and the logon id.
 */
public class SetAuthenticatedUserFilter implements Filter {
    
	private static final String TRACE_TAG = "web.arch.ui.filters";
	private static final String CLASS_NAME = "SetAuthenticatedUserFilter";
    private String authenticatedUser;
    
    /* (non-Javadoc)
     * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
     */
    public void init(FilterConfig config) throws ServletException {
        try {
            // If the parameter is missing, this is null, and null is then written to both thread
            // context keys on every request.
            authenticatedUser = config.getInitParameter("authenticatedUser");
        } catch (RuntimeException re){
            // Runtime exceptions pass through unchanged; only checked exceptions are wrapped in a
            // `ServletException`.
            throw re;
        } catch (Exception e) {
            throw new ServletException(e);
        }
    }
    
    /* (non-Javadoc)
     * @see javax.servlet.Filter#destroy()
     */
    public void destroy() {
    }
    
    /* (non-Javadoc)
     * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) 
            throws IOException, ServletException {
        final String METHOD_NAME = "doFilter(ServletRequest,ServletResponse,FilterChain)";
        try {
            // The parameter array is built only when tracing is enabled for this tag.
            if (CSTrace.isLoggable(TRACE_TAG)) {
                Object[] params = {request, response, chain};
                CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
            }
           
            doFilterBody(request, response, chain);
            
        } finally {
            // This sits in a finally block, so the exit is traced even when the chain throws.
            if (CSTrace.isLoggable(TRACE_TAG)) {
                CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG);
            }
        }
    }
    
    /* doFilter body */
    public void doFilterBody(ServletRequest request, ServletResponse response, FilterChain chain) 
    throws IOException, ServletException{
    	final String METHOD_NAME = "doFilterBody(ServletRequest,ServletResponse,FilterChain)";
    	try{
    		
        
    		// Both keys get the same value, so the effective user always equals the authenticated
    		// user for requests through this filter.
    		ThreadContextInitialiserHelper.putAuthenticatedLoginId(authenticatedUser);
    		ThreadContextInitialiserHelper.putLoginId(authenticatedUser);
        
    		CSTrace.finest(CLASS_NAME, METHOD_NAME, TRACE_TAG, 
    				"Setting AUTHENTICATED_LOGON_ID = "+authenticatedUser);
    	
        
    		chain.doFilter(request, response);
    	}
    	finally{
    		// This runs after the rest of the chain returns or throws and removes the channel
    		// name, type and OID, so those values do not stay on the thread after the request. The
    		// login ids set above are not cleared here.
    		ThreadContextInitialiserHelper.clearChannelElements();
    	}
    }
}
