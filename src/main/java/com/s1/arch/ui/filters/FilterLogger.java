package com.s1.arch.ui.filters;

import com.s1.arch.log.CSTrace;

import javax.servlet.ServletException;

import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;

/**
 * 
 * <p>Provides utility methods for use within filters to 
 * handle standard logging functions
 *
 */
public class FilterLogger {

    /**
     * A single shared logger. Exceptions are always logged here, whatever the trace settings.
     */
    private static final GrndsLogger logger = 
        GrndsLogger.getLogger("cs.system.logger");

    private static final String TRACE_TAG = "web.arch.ui.filters";

    /** Constructor so class cannot be instantiated */
    private FilterLogger() {
    }

    /**
     * Handles an exception that is about to be thrown in the current
     * filter. Will log the exception and return a wrapped
     * ServletException that can be thrown.
     * 
     * @param className name of class where exception occurred
     * @param methodName name of method where exception occurred
     * @param description message describing exception
     * @param e the exception
     * 
     * @return the exception wrapped as a servlet exception
     * 
     * @throws ServletException
     */
    public static ServletException handleException(String className,
                                                   String methodName,
                                                   String description, 
                                                   Throwable e) throws ServletException { 
        // Logged at CRITICAL unconditionally. The trace "catching" entry is written only when the
        // filters trace tag is enabled.
        logger.log(GrndsLevel.CRITICAL, description, e);
        if(CSTrace.isLoggable(TRACE_TAG)) 
            CSTrace.catching(className, methodName, TRACE_TAG, e);
        // The exception is returned rather than thrown, so callers write "throw
        // FilterLogger.handleException(...)" to end the method.
        return new ServletException(description,e);
    }

    /**
     * Performs fine level logging in the current filter
     * 
     * @param className name of class where exception occurred
     * @param methodName name of method where exception occurred
     * @param message description of what's happening
     */
    public static void doLoggingFine(String className,
                                     String methodName,
                                     String message) {
        // All helpers gate on the shared "web.arch.ui.filters" tag, not on any tag of the calling
        // class.
        if(CSTrace.isLoggable(TRACE_TAG)) 
            CSTrace.fine(className, methodName, TRACE_TAG, message);
    }

    /**
     * Performs most-detailed logging in the current filter
     * 
     * @param className name of class where exception occurred
     * @param methodName name of method where exception occurred
     * @param message description of what's being done
     */
    public static void doLoggingFinest(String className,
                                       String methodName,
                                       String message) {
        if(CSTrace.isLoggable(TRACE_TAG)) 
            CSTrace.finest(className, methodName, TRACE_TAG, message);

    }

    /** 
     * Performs entry logging for methods
     * 
     * @param className name of class where method exists
     * @param methodName name of method
     * @param params array of objects passed to method
     */
    public static void doLoggingEntering(String className,
                                         String methodName,
                                         Object[] params) {
        // Callers must pair this with doLoggingExiting, usually in a finally block, to keep entry
        // and exit traces matched.
        if(CSTrace.isLoggable(TRACE_TAG))
            CSTrace.entering(className, methodName, TRACE_TAG, params);
    }

    /** 
     * Performs exit logging for methods
     * 
     * @param className name of class where method exists
     * @param methodName name of method exiting
     */
    public static void doLoggingExiting(String className,
                                        String methodName) {
        if(CSTrace.isLoggable(TRACE_TAG))
            CSTrace.exiting(className, methodName, TRACE_TAG);
    }
}
