package com.s1.arch.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Trace facility. Each trace tag is a java.util.logging logger named "trace." + tag; a tag is
 * traced when its logger is loggable at FINER. Calls for a tag that is not traced do nothing.
 */
public class CSTrace {

    private static Logger logger(String tag) {
        return Logger.getLogger("trace." + tag);
    }

    public static boolean isLoggable(String tag) {
        return logger(tag).isLoggable(Level.FINER);
    }

    public static void entering(String className, String methodName, String tag) {
        logger(tag).logp(Level.FINER, className, methodName, "ENTRY");
    }

    public static void entering(String className, String methodName, String tag, Object[] params) {
        logger(tag).logp(Level.FINER, className, methodName, "ENTRY {0}", params);
    }

    public static void exiting(String className, String methodName, String tag) {
        logger(tag).logp(Level.FINER, className, methodName, "RETURN");
    }

    public static void exiting(String className, String methodName, String tag, Object result) {
        logger(tag).logp(Level.FINER, className, methodName, "RETURN {0}", result);
    }

    public static void catching(String className, String methodName, String tag, Throwable thrown) {
        logger(tag).logp(Level.FINER, className, methodName, "THROW", thrown);
    }

    public static void fine(String className, String methodName, String tag, String message) {
        logger(tag).logp(Level.FINE, className, methodName, message);
    }

    public static void finest(String className, String methodName, String tag, String message) {
        logger(tag).logp(Level.FINEST, className, methodName, message);
    }

    /**
     * Logs a message at a numeric trace level, 1 the most important to 9 the most detailed.
     */
    public static void log(int level, String className, String methodName, String tag, String message) {
        logger(tag).logp(level <= 3 ? Level.FINE : level <= 6 ? Level.FINER : Level.FINEST,
            className, methodName, message);
    }
}
