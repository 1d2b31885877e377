package com.s1.arch.ui.filters;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * This filter is used by SOAP ui channel to check for session information.
 * SOAP ui channels use objectId to find corresponding session.
 *
 * 
 */
public class SOAPThreadContextFilter extends AbstractThreadContextFilter {
    private static final String TRACE_TAG = "web.arch.ui.filters";
    private static final String CLASS_NAME= "SOAPThreadContextFilter";

    /**
     * @see com.s1.arch.ui.filters.AbstractThreadContextFilter#initThreadContext(javax.servlet.http.HttpServletRequest)
     */
    protected void initThreadContext(HttpServletRequest request)
                throws ServletException, IOException {
        // All thread context setup is delegated to ThreadContextInitialiser. This class adds only
        // the names below.
        ThreadContextInitialiser.init(request);
    }

    /**
     * @see com.s1.arch.ui.filters.AbstractThreadContextFilter#getTraceTag()
     */
    public String getTraceTag() {
        // Shares its tag with the other filters in this package, so their traces are enabled
        // together.
        return TRACE_TAG;
    }

    /**
     * @see com.s1.arch.ui.filters.AbstractThreadContextFilter#getClassName()
     */
    public String getClassName() {
        return CLASS_NAME;
    }
}
