package com.s1.arch.ui.filters;

import com.s1.arch.common.bootstrap.S1AutoBootstrappingFilter;
import com.s1.arch.log.CSTrace;
import com.s1.arch.security.ui.LogonUtilService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.grnds.facility.factory.GrndsFactory;
import org.grnds.facility.factory.GrndsFactoryException;
import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;

/**
 * Filter to logout and send JSP to specified timeout page if  the session is expired.
 */
public class DetectSessionTimeoutFilter  extends S1AutoBootstrappingFilter {
    private static final GrndsLogger logger = GrndsLogger.getLogger("cs.system.logger");
    private static final String TRACE_TAG = "web.arch.ui.filters";
    private static final String CLASS_NAME = "DetectSessionTimeoutFilter";
    private static final String TIMEOUT_PAGE = "timeoutpage";
    private static final String IGNORE_PATH = "ignorepath";
    private FilterConfig filterConfig;
    private String path;
    /**
     * Filled once in init from the comma-separated "ignorepath" parameter. Only the whole string
     * is trimmed, so a space after a comma stays part of the next entry.
     */
    private List ignorePath = new ArrayList();

    /**
     * Session key for the last-accessed time recorded on the previous request. isSessionExpired
     * compares the container's current value against it.
     */
    private static final String LAST_SESSION_ACCESS = "com.s1.arch.filters.LAST_SESSION_ACCESS";

    /**
     * Creates a filter and initialises the <code>FilterConfig</code>
     * @param config
     * @throws ServletException
     */
    public void init( FilterConfig config ) throws ServletException
    {
        super.init(config);

        filterConfig = config;
        // Context-relative path later given to getRequestDispatcher. It is null when the
        // "timeoutpage" parameter is absent.
        path = config.getInitParameter(TIMEOUT_PAGE);
        String ignorePathString = config.getInitParameter(IGNORE_PATH);

        if(ignorePathString != null && !ignorePathString.equals("")) {
            ignorePathString = ignorePathString.trim();
            StringTokenizer tk = new StringTokenizer(ignorePathString, ",");
            while(tk.hasMoreElements()) {
                ignorePath.add((String) tk.nextElement());
            }
        }
    }

    /**
     * Checks whether the session is timed out and forwards to the timeout page specified in the web.xml.
     * Otherwise, calls the next method in the request filter chain.
     *
     * @param request  the <code>ServletRequest</code> object that contains the client's request
     * @param response the <code>ServletResponse</code> object that contains the filter's response
     * @param chain    the <code>FilterChain</code> for invoking the next filter or the resource
     * @throws java.io.IOException
     * @throws ServletException
     */

     public void doFilter( ServletRequest request, 
                           ServletResponse response, 
                           FilterChain chain ) throws IOException, ServletException
    {
        final String METHOD_NAME = "doFilter(ServletRequest,ServletResponse,FilterChain";

        try
        {
            if (CSTrace.isLoggable(TRACE_TAG))
            {
                Object[] params = {request, response, chain};
                CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
            }

            // getSession() creates a session when none exists, so session is never null here.
            HttpSession session     = ((HttpServletRequest)request).getSession();
            // This tests the id the client sent, not the session just obtained. With no id or a
            // stale id, a fresh session exists but this is false.
            boolean isRequestedSessionValid = ((HttpServletRequest)request).isRequestedSessionIdValid();
            boolean ignored = false;
            if(!ignorePath.isEmpty()) {
                for ( int i=0; i < ignorePath.size(); i++ ) {
                    // Entries match as substrings anywhere in the URI, so "/login" also matches
                    // "/app/login.do".
                    String path  = ((HttpServletRequest)request).getRequestURI();
                    String ignoreP = (String) ignorePath.get(i);
                    if(path.indexOf(ignoreP) != -1) {
                        ignored = true;
                        // The stored time is refreshed on ignored paths too. The next checked
                        // request then measures its gap from here rather than from an older
                        // request.
                        if(isRequestedSessionValid) {
                            session.setAttribute(LAST_SESSION_ACCESS, 
                                                 Long.valueOf(session.getLastAccessedTime()));
                        }
                        // this is one of those, we don't need to check the timeout.
                        chain.doFilter(request, response);
                        // Stops after the first match so the chain runs only once, even if several
                        // entries match.
                        break;
                    }
                }
            }
            
            // Ignored requests have already passed down the chain above.
            if (!ignored) {
                boolean directToTimeout = false;
                try {
                    if(isRequestedSessionValid) {                
                        // Only the exact String "true" lets the request through. A missing
                        // attribute or any other value goes to the timeout page.
                        String sessionExists = (String) session.getAttribute("session_exists");
                        // Called before session_exists is examined. A gap over the timeout logs
                        // the user out even when that attribute is missing.
                        boolean isSessionExpired = isSessionExpired(request, response);
                        if(isSessionExpired || sessionExists == null) {
                            directToTimeout = true;
                        } else if (!sessionExists.equals("true")) {
                            //test for falsehood
                            directToTimeout = true;
                        }
                    }  else {
                        // expired.
                        directToTimeout = true;
                    }   
                } catch(IllegalStateException e) {
                    // An invalidated session throws IllegalStateException from getAttribute. That
                    // case is treated like a timeout.
                    logger.log(GrndsLevel.CRITICAL, e.getMessage(), e);
                           //session is not valid
                    directToTimeout = true; 
                } 
                                                
     
                if (directToTimeout) {                    
                    directToTimeoutPage(request, response);
                }
                else {
                    // Recorded before the chain runs so the next request has a baseline for the
                    // gap check.
                    session.setAttribute(LAST_SESSION_ACCESS, Long.valueOf(session.getLastAccessedTime()));
                    chain.doFilter(request, response);
                }
            }
        }
        finally
        {
            CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG);
        }
    }

    /**
     * Forwards the request and response to the timeout page specified in the web.xml.
     *
     * @param request  the <code>ServletRequest</code> object that contains the client's request
     * @param response the <code>ServletResponse</code> object that contains the filter's response
     * @throws java.io.IOException
     * @throws ServletException
     */
    private void directToTimeoutPage( ServletRequest request, 
                                      ServletResponse response ) throws IOException, ServletException
    {
        final String METHOD_NAME = "directToTimeoutPage(ServletRequest,ServletResponse)";
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        // Forwarding happens before the chain has written anything, so the response is not yet
        // committed.
        RequestDispatcher rd = filterConfig.getServletContext().getRequestDispatcher(path);
        CSTrace.finest(CLASS_NAME, METHOD_NAME, TRACE_TAG, "Forwarding request to Timeout Page, Path:" + path + " ");
        rd.forward(request, response);
    }

    public void destroy()
    {
    }

    /**
     * Detects if the HttpSession is expired and logs the user out.
     *
     * @param request  the <code>ServletRequest</code> object that contains the client's request
     * @param response the <code>ServletResponse</code> object that contains the filter's response
     * @return If the HttpSession is expired
     * @throws java.io.IOException
     * @throws ServletException
     */
    private boolean isSessionExpired(ServletRequest request, ServletResponse response)
        throws java.io.IOException, ServletException
    {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        HttpSession session = httpRequest.getSession();

        // Seconds to milliseconds, e.g. 1800 gives 1,800,000.
        long timeoutInMilli = session.getMaxInactiveInterval() * 1000L;
        Long lastAccess =  (Long)session.getAttribute(LAST_SESSION_ACCESS);

        // A missing value is null on the first checked request of a session. A missing, zero or
        // negative value never counts as expired, nor does a session whose interval of zero or
        // less means it never expires.
        if(lastAccess != null && lastAccess > 0 && timeoutInMilli > 0)
        {
            // Example: stored 1,000,000 and current 2,800,000 give a gap of 1,800,000. That equals
            // the timeout, so the session counts as expired because the boundary is inclusive.
            long currentAccess = session.getLastAccessedTime();

            if((currentAccess - lastAccess) >= timeoutInMilli)
            {
                try
                {
                    // A factory failure becomes a ServletException, so the request is neither
                    // forwarded nor passed on.
                    LogonUtilService svc =
                        (LogonUtilService) GrndsFactory.produce("LogonUtilService");
                    svc.logout(httpRequest, httpResponse);
                }
                catch(GrndsFactoryException e)
                {
                    throw new ServletException(e);
                }

                // The caller forwards to the timeout page after this logout.
                return true;
            }
        }

        return false;
    }
}
