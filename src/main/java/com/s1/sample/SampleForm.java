package com.s1.sample;

import com.s1.arch.ui.i18n.action.CustomValidatorForm;

/**
 * Sample form of the demonstration pages: an amount, a phone number, a price and a date.
 */
public class SampleForm extends CustomValidatorForm {

    private String amount;
    private String phone;
    private String price;
    private String startDate;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
