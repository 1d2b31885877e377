package com.s1.arch.ui.filters;

import com.s1.arch.log.CSTrace;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;

/**
 *
 * This generic filter is used by all channels as a defensive measure to easily
 * display an error message to the user in the event of an unexpected system error.
 *
 */
public class ExceptionHandlerFilter implements Filter{

    private static final GrndsLogger logger = GrndsLogger.getLogger("cs.system.logger");
    private static final String TRACE_TAG = "web.arch.ui.filters";
    private static final String CLASS_NAME = "ExceptionHandlerFilter";
    private FilterConfig filterConfig;
    /**
     * Read from the "ExceptionHandlerPage" init parameter and passed to getRequestDispatcher.
     */
    private String path;

    /**
     * Reads the exception page path from the filter configuration.
     */

    public void init( FilterConfig config )
    {
        filterConfig = config;
        path = config.getInitParameter("ExceptionHandlerPage");
    }

    /**
     * Forwards all exceptions to the error page specified in the web.xml.
     *
     * @param request  the <code>ServletRequest</code> object that contains the client's request
     * @param response the <code>ServletResponse</code> object that contains the filter's response
     * @param chain    the <code>FilterChain</code> for invoking the next filter or the resource
     * @throws java.io.IOException
     * @throws ServletException
     */
    public void doFilter( ServletRequest  request,
                          ServletResponse response,
                          FilterChain chain ) throws IOException, ServletException {
        final String METHOD_NAME = "doFilter(ServletRequest,ServletResponse,FilterChain";
        try{
            if (CSTrace.isLoggable(TRACE_TAG))
            {
                Object[] params = {request, response, chain};
                CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
            }
            // Any Exception from later filters or the resource is caught below. Errors are not
            // caught and propagate unchanged.
            chain.doFilter(request,response);
        }
        catch(Exception e){
            e.printStackTrace();
            logger.log(GrndsLevel.CRITICAL, e.getMessage(), e);
            if (CSTrace.isLoggable(TRACE_TAG))
                CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
            // Both attributes are set before the forward so the error page can read them from the
            // same request.
            try{
                //Set the error message so that the forwarded action can use it
                request.setAttribute("errorMessage",(Object)e.getMessage());
                //Retain the entire exception object for use by the Error Servlet
                request.setAttribute("exceptionObject", e);
                // forward throws IllegalStateException if the response is already committed. That
                // failure lands in the inner catch.
                directToExceptionPage(request, response);
            }
            catch (Exception ex){
                // Only the forwarding failure is rethrown, wrapped as a ServletException. The
                // original exception survives only in the log and the request attribute.
                throw FilterLogger.handleException(CLASS_NAME,
                    METHOD_NAME, ex.getMessage(), ex);
            }
        }finally
        {
            // Exit is traced under the same condition as entry, so trace entries stay paired.
            if (CSTrace.isLoggable(TRACE_TAG))
            {
                Object[] params = {request, response, chain};
                CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG);
            }
        }
    }

    private void directToExceptionPage(ServletRequest request, ServletResponse response)
        throws java.io.IOException, ServletException
    {
        final String METHOD_NAME = "directToExceptionPage(ServletRequest,ServletResponse)";

        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;

        RequestDispatcher rd = filterConfig.getServletContext().getRequestDispatcher(path);

        CSTrace.finest(CLASS_NAME, METHOD_NAME, TRACE_TAG, "Forwarding request to Exception Page, Path:" + path + " ");

        rd.forward(request, response);
    }

    public void destroy()
    {
    }
}
