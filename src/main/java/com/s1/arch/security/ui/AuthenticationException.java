package com.s1.arch.security.ui;

import com.s1.arch.exception.S1Exception;

/**
 * Exception carrying a message and its cause.
 */
public class AuthenticationException extends S1Exception
{
    /** Constructor.
     * @param msg
     * @param ex
     */
    AuthenticationException(String msg, Throwable ex)
    {
        // Both message and cause are passed to S1Exception.
        super(msg, ex);
    }
}
