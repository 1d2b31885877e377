/*
 * Stand-in for the GRNDS object factory: an object that cannot be produced.
 */
package org.grnds.facility.factory;

public class GrndsFactoryException extends Exception {

    public GrndsFactoryException(String message) {
        super(message);
    }

    public GrndsFactoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
