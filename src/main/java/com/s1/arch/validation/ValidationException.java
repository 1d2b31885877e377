package com.s1.arch.validation;

import java.util.ArrayList;
import java.util.List;

import com.s1.arch.exception.S1Exception;

/**
 * Business validation failed; it carries the messages that tell why.
 */
public class ValidationException extends S1Exception {

    private final List messageList = new ArrayList();

    public ValidationException() {
        super();
    }

    /** The {@link ValidationMessage}s that tell why, in order. */
    public List getMessageList() {
        return messageList;
    }
}
