/*
 * Holds a message code and a varargs array of parameters; the four getters read positions 0 to 3
 * through param.
 */
package com.s1.arch.validation;

import java.io.Serializable;

/**
 * One validation message: a message code and up to four parameters (null when absent).
 */
public class ValidationMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String messageCode;
    private final Object[] params;

    public ValidationMessage(String messageCode, Object... params) {
        this.messageCode = messageCode;
        this.params = params;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public Object getParam1() {
        return param(0);
    }

    public Object getParam2() {
        return param(1);
    }

    public Object getParam3() {
        return param(2);
    }

    public Object getParam4() {
        return param(3);
    }

    /**
     * Positions past the end of the array give null, so a message built with two parameters
     * returns null from getParam3 and getParam4.
     */
    private Object param(int i) {
        return i < params.length ? params[i] : null;
    }
}
