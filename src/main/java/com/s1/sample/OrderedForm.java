package com.s1.sample;

import com.s1.arch.ui.i18n.action.OrderedErrMsgValidatorForm;

/**
 * Form of the ordered messages sample: its messages come in the order of its fields.
 */
public class OrderedForm extends OrderedErrMsgValidatorForm {

    private String title;
    private String age;
    private String email;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
