package com.s1.arch.ui.filters;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * This filter initiates the context using the properties from session and request objects(if
 * applicable) and puts them in CSThreadContext.
 */
public class ThreadContextFilter extends AbstractThreadContextFilter {
    
    private static final String TRACE_TAG = "web.arch.ui.filters";	
    private static final String CLASS_NAME = "ThreadContextFilter";
    
    /* (non-Javadoc)
     * @see com.s1.arch.ui.filters.AbstractThreadContextFilter#initThreadContext(javax.servlet.http.HttpServletRequest)
     */
    protected void initThreadContext(HttpServletRequest request) 
    						throws ServletException, IOException {
        // getLoginId may give null. ThreadContextInitialiser then skips user and identity details
        // but still sets locale, session id, last logon and request info.
        ThreadContextInitialiser.init(request, getLoginId(request));
    }
    
    /* (non-Javadoc)
     * @see com.s1.arch.ui.filters.AbstractThreadContextFilter#getTraceTag()
     */
    public String getTraceTag() {
        // The trace tag is shared with the other filters in this package, so one setting traces
        // them all.
        return TRACE_TAG;
    }
    
    /* (non-Javadoc)
     * @see com.s1.arch.ui.filters.AbstractThreadContextFilter#getClassName()
     */
    public String getClassName() {
        return CLASS_NAME;
    }
  
}
