package com.s1.arch.ui.filters;

import com.s1.arch.log.CSThreadContext;
import com.s1.arch.log.CSTrace;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.grnds.facility.log.GrndsLogger;

/**
 * This filter is meant to analyze/debug the CSThreadContext variables in
 * the 'cs.system.logger' using GrndsLogger (and not CSTrace).
 * The filter config parameter is 'attributes' and should contain the list of
 * attribute keys in CSTreadContext java.util.Map that need to be logged.
 */
public class ThreadContextLoggingFilter implements Filter {

	private static final String TRACE_TAG = "web.arch.ui.filters";
	private static final String CLASS_NAME = "ThreadContextLoggingFilter";

	private static final String CS_LOGGER = "cs.system.logger";

	private String attributes;
	
	
	/**
	 * Expects a comma-separated list of CSThreadContext keys. With no parameter, nothing is
	 * logged.
	 */
	public void init(FilterConfig config) {
		attributes = config.getInitParameter("attributes");
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) 
	throws IOException, ServletException {
		final String METHOD_NAME = "doFilter(ServletRequest,ServletResponse,FilterChain";
		try {
			if (CSTrace.isLoggable(TRACE_TAG)) {
				Object[] params = {request, response, chain};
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
		// The chain runs in the finally, so a failure while logging never stops the request. An
		// exception from the chain itself replaces any logging exception.
		try {
			// only do if attributes are specified
			if (attributes != null) {
				// print the thread context values for specified attributes
				GrndsLogger.getLogger(CS_LOGGER).info("============ Logging CSThreadContext ============");
				GrndsLogger.getLogger(CS_LOGGER).info("============ attributes = " + attributes);
				// Empty entries are skipped but spaces are kept, so "a, b" looks up " b".
				StringTokenizer st = new StringTokenizer(attributes, ",");
				while (st.hasMoreElements()) {
					String attribute = (String)st.nextElement();
					// Keys with no value are still logged and show as "null".
					GrndsLogger.getLogger(CS_LOGGER).info("== [" + attribute + "] = " + CSThreadContext.get(attribute));
				}
				GrndsLogger.getLogger(CS_LOGGER).info("============ end of logging  ============");
			}
		} finally {
			// continue filter processing
			chain.doFilter(request, response);
		}
	}
	
	public void destroy() {
	}

}
