package com.s1.arch.ui.validators;

import org.apache.commons.validator.ValidatorResources;

/**
 * The validation engine of OrderedErrMsgValidatorForm: runs the rules of a form over its fields
 * in their declared order, so the messages come out in field order.
 */
public class CustomValidator extends org.apache.commons.validator.Validator {

    public CustomValidator(ValidatorResources resources, String formName) {
        super(resources, formName);
    }
}
