package com.s1.sample;

import com.s1.arch.ui.i18n.action.CustomValidatorForm;

/**
 * Subform of the sample forms: an address with its zip code.
 */
public class AddressForm extends CustomValidatorForm {

    private String zip;

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
