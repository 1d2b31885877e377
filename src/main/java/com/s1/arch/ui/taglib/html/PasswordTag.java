/*
 * A FieldTag whose rendered input element has type password.
 */
package com.s1.arch.ui.taglib.html;

/**
 * custom password tag
 */
public class PasswordTag extends FieldTag {

    public PasswordTag() {
        super();
        type = "password";
    }

}
