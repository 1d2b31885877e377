package com.s1.sample;

import com.s1.arch.ui.i18n.action.CustomValidatorForm;

/**
 * Sub-form of TagSampleForm: an address whose zip code the VFX text formatter masks.
 */
public class TagAddressForm extends CustomValidatorForm {

    private String zip;

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
