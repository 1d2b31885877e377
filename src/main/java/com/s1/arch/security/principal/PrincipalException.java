package com.s1.arch.security.principal;

import com.s1.arch.exception.S1Exception;

/**
 * A principal, or what it is known as, cannot be found.
 */
public class PrincipalException extends S1Exception {

    public PrincipalException(String message) {
        super(message);
    }

    public PrincipalException(String message, Throwable cause) {
        super(message, cause);
    }
}
