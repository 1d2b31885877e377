package com.s1.arch.ui.filters;

import com.s1.arch.log.CSTrace;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This filter marks the server-side session as valid by setting the SESSION_EXISTS
 * attribute on it, so that a "server time out" message can be shown once the session is gone.
 */
public class SetValidSessionFilter implements Filter {

	private static final String TRACE_TAG = "web.arch.ui.filters";
	private static final String CLASS_NAME = "SetValidSessionFilter";
	public static final String SESSION_EXISTS = "session_exists";
	
	// init parameters defining where to get timeout property key from
	private String source;
	private String defaultTimeout;

	public void init(FilterConfig config) throws ServletException {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
	}

	public void doFilter(ServletRequest request, ServletResponse response,	FilterChain chain) throws IOException, ServletException {
		final String METHOD_NAME = "doFilter(ServletRequest,ServletResponse,FilterChain)";
		try {
			if (CSTrace.isLoggable(TRACE_TAG)) {
				Object[] params = { request, response, chain };
				CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
			}
			
			// getSession() creates a session when none exists, so every request through this
			// filter leaves one behind.
			HttpSession session = ((HttpServletRequest)request).getSession();
			
			// Only the presence of the attribute matters. A session created after expiry lacks it
			// until it passes through here.
			session.setAttribute(SESSION_EXISTS,"true");
			CSTrace.finest(CLASS_NAME, METHOD_NAME, TRACE_TAG, "Session identified as valid");

			chain.doFilter(request, response);
		} finally {
			CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG);
		}
	}

}
