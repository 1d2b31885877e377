/*
 * Checked base exception of the platform, with empty, message-only and message-plus-cause
 * constructors, the cause keeping the underlying failure.
 */
package com.s1.arch.exception;

/**
 * Base of the platform's checked exceptions.
 */
public class S1Exception extends Exception {

    public S1Exception() {
        super();
    }

    public S1Exception(String message) {
        super(message);
    }

    public S1Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
