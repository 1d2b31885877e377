/*
 * Exposes typed getters over the values that I18nSampleAction stores with setValue. Each getter
 * reads the map entry of its own name and casts it to its return type. A stored value of another
 * type under that key throws ClassCastException. The types set in the action must therefore match
 * these getters.
 */
package com.s1.sample;

import com.s1.arch.i18n.currency.Money;
import com.s1.arch.ui.i18n.MoneyField;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.utilities.S1Date;
import com.s1.arch.utilities.S1Time;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Sample form of the i18n tag pages. The values live in the form value map, which the input tags
 * read; the getters hand the same values to the output tags.
 */
public class I18nSampleForm extends CustomValidatorForm {

    /**
     * amount is a property of its own, not a map entry, and starts as a new MoneyField. The Money
     * that I18nSampleAction stores under "amount" goes into the value map for the input tags,
     * while getAmount returns this field and never reads that entry.
     */
    private MoneyField amount = new MoneyField();

    public String getPhone() {
        return (String) getValue("phone");
    }

    public String getGreeting() {
        return (String) getValue("greeting");
    }

    public String getNotes() {
        return (String) getValue("notes");
    }

    public String getMessageKey() {
        return (String) getValue("messageKey");
    }

    /**
     * I18nSampleAction stores no "missing" entry, so this reads a key the sample never fills.
     */
    public String getMissing() {
        return (String) getValue("missing");
    }

    public S1Date getBirthDate() {
        return (S1Date) getValue("birthDate");
    }

    public Date getMeetingAt() {
        return (Date) getValue("meetingAt");
    }

    public S1Time getStartTime() {
        return (S1Time) getValue("startTime");
    }

    public String getZone() {
        return (String) getValue("zone");
    }

    public BigDecimal getRate() {
        return (BigDecimal) getValue("rate");
    }

    public Integer getQuantity() {
        return (Integer) getValue("quantity");
    }

    public Long getPopulation() {
        return (Long) getValue("population");
    }

    public BigDecimal getShare() {
        return (BigDecimal) getValue("share");
    }

    public Money getBalance() {
        return (Money) getValue("balance");
    }

    public String getCurrency() {
        return (String) getValue("currency");
    }

    public String getCountry() {
        return (String) getValue("country");
    }

    public String getRegion() {
        return (String) getValue("region");
    }

    public MoneyField getAmount() {
        return amount;
    }

    public void setAmount(MoneyField amount) {
        this.amount = amount;
    }
}
