/*
 * Stand-in for the GRNDS logger, which is not available: a wrapper over java.util.logging.
 */
package org.grnds.facility.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class GrndsLogger {

    private final Logger logger;

    private GrndsLogger(Logger logger) {
        this.logger = logger;
    }

    public static GrndsLogger getLogger(String name) {
        return new GrndsLogger(Logger.getLogger(name));
    }

    public void log(GrndsLevel level, String message) {
        logger.log(level, message);
    }

    public void log(GrndsLevel level, String message, Throwable thrown) {
        logger.log(level, message, thrown);
    }

    public void info(String message) {
        logger.log(Level.INFO, message);
    }

    public void warning(String message) {
        logger.log(Level.WARNING, message);
    }
}
