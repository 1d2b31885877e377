package com.s1.arch.ui.validators;

import org.apache.commons.validator.ValidatorResources;

/**
 * The validation engine of OrderedErrMsgValidatorForm: the commons Validator of a form's rules.
 */
public class CustomValidator extends org.apache.commons.validator.Validator {

    public CustomValidator(ValidatorResources resources, String formName) {
        super(resources, formName);
    }
}
