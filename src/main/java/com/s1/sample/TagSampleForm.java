package com.s1.sample;

import com.s1.arch.ui.i18n.action.CustomValidatorForm;

/**
 * Form of the html, bean and util tag pages. TagSampleAction puts typed values in its value map
 * (an amount, a date, a currency, a country, states); the VFX formatters of validation.xml form
 * "tagSampleForm" format them for the field tags. Its address is a registered sub-form.
 */
public class TagSampleForm extends CustomValidatorForm {

    private final AddressForm address = new AddressForm();
    private String amount;
    private String startDate;
    private String secret;
    private String upload;
    private String currency;
    private String country;
    private String state;
    private String region;
    private String color;
    private boolean agree;

    public TagSampleForm() {
        registerSubForm("address", address, false);
    }

    public AddressForm getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }
}
