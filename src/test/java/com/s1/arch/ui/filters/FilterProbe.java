package com.s1.arch.ui.filters;

import java.io.IOException;
import java.security.Principal;
import java.sql.Connection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import com.s1.arch.exception.S1Exception;
import com.s1.arch.log.CSThreadContext;
import com.s1.arch.persistence.connection.ConnectionFactory;
import com.s1.arch.utilities.AffiliateInfo;
import com.s1.arch.utilities.ObjectId;

import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test-side view of the filters: a servlet that records the thread context and the database
 * connection a request runs with, and an outermost filter that signs in the user named by the
 * X-User header and records the thread context once every filter is done.
 */
public class FilterProbe {

    static final String APP_KEY = "com.s1.common.entitlement.application.threadApplicationKey";
    static final String[] KEYS = { "LogonId", "AuthentLogonId", "locale", "SessionId", "RequestType",
        "RequestTime", "ChannelName", "ChannelType", "channel_oid", "active_affiliate", "affiliate_id",
        "affiliate_name", "affiliate_oid", APP_KEY, APP_KEY + ".ApplicationName" };

    static final Map<String, Object> during = new HashMap<String, Object>();
    static final Map<String, Object> after = new HashMap<String, Object>();
    static Connection connection;

    /** Adds the probe to a web application, at a path of each channel. */
    public static void setUp(WebAppContext webApp) {
        webApp.addFilter(SignInAndRecord.class, "/*", EnumSet.of(DispatcherType.REQUEST));
        for (String path : new String[] { "/secure/probe.do", "/logon/probe.do", "/probe.jsp", "/soap/probe" }) {
            webApp.addServlet(Probe.class, path);
        }
    }

    /**
     * Records the thread context; parameter fail throws, affiliate puts an active affiliate in
     * the session for later requests.
     */
    public static class Probe extends HttpServlet {
        protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
            if (request.getParameter("fail") != null) {
                throw new ServletException(request.getParameter("fail"));
            }
            if (request.getParameter("affiliate") != null) {
                request.getSession().setAttribute("active_affiliate",
                    new AffiliateInfo(new ObjectId("AFF2"), "BANK2", "Second Bank"));
            }
            record(during);
            request.setAttribute("probed", Boolean.TRUE);
            try {
                connection = ConnectionFactory.getConnection();
            } catch (S1Exception e) {
                throw new ServletException(e);
            }
            response.getWriter().print("probe");
        }
    }

    public static class SignInAndRecord implements Filter {
        public void init(FilterConfig config) {
        }

        public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
            final String user = ((HttpServletRequest) request).getHeader("X-User");
            if (user != null) {
                request = new HttpServletRequestWrapper((HttpServletRequest) request) {
                    public Principal getUserPrincipal() {
                        return new Principal() {
                            public String getName() {
                                return user;
                            }
                        };
                    }
                };
            }
            during.clear();
            chain.doFilter(request, response);
            // a forwarded answer may reach the client first: only requests the probe saw count
            if (request.getAttribute("probed") != null) {
                record(after);
            }
        }

        public void destroy() {
        }
    }

    private static void record(Map<String, Object> values) {
        values.clear();
        for (String key : KEYS) {
            values.put(key, CSThreadContext.get(key));
        }
    }
}
