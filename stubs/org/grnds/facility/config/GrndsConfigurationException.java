/*
 * Stand-in for the GRNDS configuration facility: a configuration that cannot be read.
 */
package org.grnds.facility.config;

public class GrndsConfigurationException extends RuntimeException {

    public GrndsConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
