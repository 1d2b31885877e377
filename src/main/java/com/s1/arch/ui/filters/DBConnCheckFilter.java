/*
 * Probes the database before each request by obtaining a connection from the "EP_DB_Direct"
 * factory entry and closing it at once. If obtaining one fails, the error message and the
 * exception are put on the request as attributes. The request is then forwarded to the page named
 * by the DBConnHandlerPage init parameter instead of continuing down the chain. Otherwise the
 * chain runs. init must run before doFilter, since it sets filterConfig and path, which the
 * forward uses.
 */
package com.s1.arch.ui.filters;

import com.s1.arch.log.CSTrace;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.grnds.facility.factory.GrndsFactory;
import org.grnds.facility.factory.GrndsFactoryException;
import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;

/**
 * This class checks the availability of db connection from connection pool and if not will forward
 * request to redirect jsp.
 *
 */
public class DBConnCheckFilter implements Filter {
    @SuppressWarnings("unused")
	private static final GrndsLogger logger =
        GrndsLogger.getLogger("cs.system.logger");

    private static final String TRACE_TAG = "web.arch.ui.filters";
    private static final String CLASS_NAME = "DBConnCheckFilter";
    private FilterConfig filterConfig;
    private String path;
    /**
     * The field is static and reassigned in each init, so all instances share it. Each init with
     * DBConnErrorMessage overwrites it; each init without the parameter keeps the current text.
     */
    private static String error_message =
        "Connection to the database has been temporarily interrupted. Please wait 20-30 seconds and click View -> Refresh. If the problem still persists, please contact Support for assistance.";

    /**
     * Init method
     */
    public void init(FilterConfig config) {
        this.filterConfig = config;
        // path is null when the init parameter is absent.
        path = config.getInitParameter("DBConnHandlerPage");
        String config_message = config.getInitParameter("DBConnErrorMessage");
        error_message = (config_message != null ? config_message : error_message);
    }

    /**
     * @see Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException {

        String METHOD_NAME = "doFilter(ServletRequest,ServletResponse,FilterChain";

        Connection conn = null;
        // A flag is used instead of returning from the catch, so the finally block runs first and
        // the chain is skipped only after the forward.
        boolean dbTestPassed = true;
        try {
            conn =
                (Connection) GrndsFactory.produce("EP_DB_Direct");
        } catch (GrndsFactoryException e) {
            GrndsLogger.getLogger("cs.system.logger").log(
                GrndsLevel.CRITICAL, e.getMessage(), e);
            CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
            dbTestPassed = false;
            request.setAttribute("errorMessage", error_message);
            request.setAttribute("exceptionObject", e);
            // The forward happens while conn is still null, because produce threw, so the finally
            // block has nothing to close.
            directToExceptionPage(request, response);
        } finally {
            // conn is non-null only when produce succeeded. A close failure is only traced, and
            // dbTestPassed stays true, so the request still proceeds.
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    CSTrace.finest(CLASS_NAME, METHOD_NAME, TRACE_TAG, "Error closing Connection: "
                        + e + ", " + e.getMessage());
                }
            }
        }

        if (dbTestPassed) {
            chain.doFilter(request, response);
        }
    }

    /** Forward the request to exception page. */
    private void directToExceptionPage(ServletRequest request, ServletResponse response)
        throws IOException, ServletException {
        String METHOD_NAME = "directToExceptionPage(ServletRequest,ServletResponse)";

        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;

        // The ServletContext contract requires path to begin with "/" for getRequestDispatcher.
        RequestDispatcher rd = filterConfig.getServletContext().getRequestDispatcher(path);
        CSTrace.finest(CLASS_NAME, METHOD_NAME, TRACE_TAG,
            "Forwarding request to Exception Page, Path:" + path + " ");
        rd.forward(request, response);
    }

    /**
     * Destroy method
     */
    public void destroy() {
        // Intentionally empty
    }

}
