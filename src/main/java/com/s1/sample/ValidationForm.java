/*
 * Holds the validation sample's input as plain strings for the validator rules, plus DateTimeField
 * and MoneyField holders for combined values. The constructor registers the address under
 * "address" and both contact rows under "contacts". It then calls setCurrency("USD"), so a
 * currency object sits in the value map from the start. Each later setCurrency keeps the typed
 * code but maps only a code the CurrencyTable knows, and falls back to US dollars otherwise.
 */
package com.s1.sample;

import com.s1.arch.i18n.currency.CurrencyTable;
import com.s1.arch.i18n.currency.UnknownAlpha3CodeException;
import com.s1.arch.ui.i18n.DateTimeField;
import com.s1.arch.ui.i18n.MoneyField;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;

/**
 * Form of the validation sample page: a field for each validator rule, each also formatted for
 * display, an address subform and two contact rows, an indexed list of subforms.
 */
public class ValidationForm extends CustomValidatorForm {

    private String name;
    private String phone;
    private String code;
    private String quantity;
    private String stock;
    private String budget;
    private String price;
    private String distance;
    private String low;
    private String high;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private String meetingAt;
    private String state;
    private String region;
    private String country;
    private String zone;
    /**
     * currencyCode is a plain field, separate from currency, which alone feeds the value map
     * through its setter.
     */
    private String currencyCode;
    private String currency;
    /**
     * These holders have getters only, so each keeps the instance created here for the form's
     * whole life.
     */
    private DateTimeField meeting = new DateTimeField();
    private MoneyField limitAmount = new MoneyField();
    private MoneyField amount = new MoneyField();
    private AddressForm address = new AddressForm();
    /**
     * The array length decides how many contact rows the constructor registers; there are two
     * here.
     */
    private AddressForm[] contacts = {new AddressForm(), new AddressForm()};

    public ValidationForm() {
        // false registers the address as a single sub-form, whereas each contacts row below passes
        // true.
        registerSubForm("address", address, false);
        // Each row is registered under the name of the indexed subform.
        for (int i = 0; i < contacts.length; i++) {
            registerSubForm("contacts", contacts[i], true);
        }
        // Goes through the setter rather than the field, so the value map's "currency" entry is
        // filled as well.
        setCurrency("USD");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMeetingAt() {
        return meetingAt;
    }

    public void setMeetingAt(String meetingAt) {
        this.meetingAt = meetingAt;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * The code of the currency picker; its currency, or else US dollars, is the value that the
     * currency formatters show.
     */
    public void setCurrency(String currency) {
        // The code is kept as typed even when the lookup below rejects it.
        this.currency = currency;
        CurrencyTable table = CurrencyTable.getInstance();
        try {
            // US dollars go in first, so a failed lookup leaves dollars rather than the previous
            // currency. setCurrency("EUR") ends with the euro, while an unknown code such as "XYZ"
            // keeps "XYZ" in the field and dollars in the map.
            setValue("currency", table.getByAlpha3Code("USD"));
            // Writes the same key again, so the map holds a single currency entry.
            setValue("currency", table.getByAlpha3Code(currency));
        } catch (UnknownAlpha3CodeException e) {
            // keeps US dollars
        }
    }

    /**
     * Returns the same holder on every call, so changes made through it persist on the form.
     */
    public DateTimeField getMeeting() {
        return meeting;
    }

    public MoneyField getLimitAmount() {
        return limitAmount;
    }

    public MoneyField getAmount() {
        return amount;
    }

    public AddressForm getAddress() {
        return address;
    }

    /**
     * Returns the array itself, not a copy, so callers reach the very row objects registered in
     * the constructor.
     */
    public AddressForm[] getContacts() {
        return contacts;
    }
}
