package com.s1.arch.common;

import com.s1.arch.exception.S1Exception;

/**
 * The platform or one of its parts could not be bootstrapped.
 */
public class S1BootstrapException extends S1Exception {

    public S1BootstrapException(String message, Throwable cause) {
        super(message, cause);
    }
}
