package com.s1.arch.ui.filters;

import com.s1.arch.common.bootstrap.S1AutoBootstrappingFilter;
import com.s1.arch.log.CSThreadContext;
import com.s1.arch.log.CSTrace;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.grnds.facility.config.GrndsConfiguration;
import org.grnds.facility.config.GrndsConfigurationEnvironment;

/**
 * This filter sets the session timeout from the security configuration, chosen by actor type,
 * and redirects to the configured timeout path when the session has already expired.
 */
public class SetSessionTimeoutFilter extends S1AutoBootstrappingFilter {

	private static final String TRACE_TAG = "web.arch.ui.filters";

	private static final String CLASS_NAME = "SetSessionTimeoutFilter";
	
	private static final int SECONDS_PER_MINUTE = 60;
	
	// init parameters defining where to get affiliate-specific timeout property key from
	private String sourceSAM;
	private String sourceCB;
	private String pathSAM;
	private String pathCB;
	private String defaultTimeout;

	private FilterConfig filterConfig;

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig config) throws ServletException {
        super.init(config);
        
        // store filter config object
		filterConfig = config;

        // Any of these parameters may be absent and then stays null. A null path is appended as
        // text in the redirect.
        sourceCB = filterConfig.getInitParameter("sessionTimeOutMinutesCB");
		pathCB   = filterConfig.getInitParameter("sessionTimeOutPathCB");
		sourceSAM  = filterConfig.getInitParameter("sessionTimeOutMinutesSAM");
		pathSAM    = filterConfig.getInitParameter("sessionTimeOutPathSAM");
		
		defaultTimeout = config.getInitParameter("defaultTimeout");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest,
	 *      javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		final String METHOD_NAME = "doFilter(ServletRequest,ServletResponse,FilterChain)";
		try {
			if (CSTrace.isLoggable(TRACE_TAG)) {
				Object[] params = { request, response, chain };
				CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
			}

			// determine if the 'session-timeout' should come from Common Banking or SAM
			String actor = (String)CSThreadContext.get("actor_type");
	        // A thread with no actor, or with the SOAP actor value, uses the CB source and path.
	        if (actor == null){
	            // assume Common Banking if no actor is set
	            actor = "CORAuAcTEnUsr";
	        }
            String source, path;
	        // The comparison ignores case. Every other actor type falls to the SAM settings.
	        if (actor.equalsIgnoreCase("CORAuAcTEnUsr")) {
                source = sourceCB;
                path   = pathCB;
            } else {
                source = sourceSAM;
                path   = pathSAM;
            }

	        CSTrace.finest(CLASS_NAME, METHOD_NAME, TRACE_TAG, "looking up timeout config using " + source);
	        // The value is read from the "security" domain with no affiliate and no sub-domains.
	        // defaultTimeout is used when the property is missing.
	        String timeout = getConfigValueForAffiliate(null, "security", null, source, defaultTimeout);
           
			// set timeout to the time in minutes specified
			HttpSession session = ((HttpServletRequest)request).getSession();
			// Configured minutes become seconds, e.g. "20" gives 1200. A non-numeric value, or a
			// null one when both property and default are missing, throws NumberFormatException.
			session.setMaxInactiveInterval(Integer.parseInt(timeout) * SECONDS_PER_MINUTE);
			CSTrace.finest(CLASS_NAME, METHOD_NAME, TRACE_TAG, "timeout set to " + timeout + " minutes");

			// redirect request to timeout page if session is beyond timeout; an interval of zero or
			// less never expires
			if (session.getMaxInactiveInterval() > 0 && System.currentTimeMillis() - session.getLastAccessedTime() > session.getMaxInactiveInterval() * 1000L) {
				String logoutURL = "/logon/logoff";
				CSTrace.finest(CLASS_NAME, METHOD_NAME, TRACE_TAG, "Forwarding request to Timeout Page, Path:"
						+ path + " ");				
				HttpServletResponse res = (HttpServletResponse) response;
				// The chain is not called on expiry, so later filters and the target never run for
				// this request.
				res.sendRedirect(((HttpServletRequest)request).getContextPath() + path);
			} else {
				chain.doFilter(request, response);
			}
		} finally {
			CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG);
		}
	}
	
	/**
	 * active_affiliate is swapped only for the lookup. The finally restores the original value
	 * even if the lookup throws, including a null original. A null affiliate clears the key so the
	 * lookup runs without one.
	 */
	private String getConfigValueForAffiliate(Object affiliate, String configDomain, String[] configSubDomains, 
	        String propertyName, String defaultValue) {
	      // Usually, the affiliate is stored in CSThreadContext.  But, in some cases your running code outside of 
	      // a JVM Context, typically when querying external systems.  So, you have to save the existing
	      // affilate away, then go and interogate the configuration using the specified affiliate then 
	      // reset everything back to what it was.
	      Object originalAffiliate = CSThreadContext.get("active_affiliate");
	      try {
	        if (affiliate != null) {
	          CSThreadContext.put("active_affiliate", affiliate);
	        } else {
	          CSThreadContext.clearValue("active_affiliate");
	        }
	        GrndsConfigurationEnvironment configEnv = GrndsConfiguration.getInstance().getEnvironment(configDomain, configSubDomains);
	        return configEnv.getProperty(propertyName, defaultValue);
	      } finally {
	        CSThreadContext.put("active_affiliate", originalAffiliate);
	      }
	    }

}
