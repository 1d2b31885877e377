package com.s1.arch.i18n.formatting;

import com.s1.arch.i18n.currency.CurrencyValue;
import com.s1.arch.i18n.currency.Money;
import com.s1.arch.i18n.currency.UnknownAlpha3CodeException;
import com.s1.arch.ui.i18n.MoneyInputWidget;

import java.util.Locale;

/**
 * Typed money in a locale: the amount text and a CurrencyInputFormat of type moneyInput; the work
 * is MoneyInputWidget's.
 */
public class MoneyInputFormat extends MoneyInputWidget {

    private final String currencyLabel;
    private final Locale lcl;

    public MoneyInputFormat(String currencyLabel, Locale lcl) {
        this.currencyLabel = currencyLabel;
        this.lcl = lcl;
        this.type = new CurrencyInputFormat(currencyLabel, lcl, "moneyInput");
    }

    public CurrencyInputFormat getType() {
        return (CurrencyInputFormat) type;
    }

    public String getValue() {
        return decimal.getValue();
    }

    public void setValue(String amount) {
        decimal.setValue(amount);
    }

    public void setPattern(String pattern) {
        decimal.setFormatPattern(pattern);
    }

    public void setAlternatePatterns(String patterns) {
        decimal.setAlternatePatterns(patterns);
    }

    /**
     * Offers the currencies, sorted by the label.
     */
    public void setCurrencyList(CurrencyValue[] list) throws FormatException {
        setCurrencyList(list, lcl, currencyLabel);
    }

    public void setMoney(Money mny) throws FormatException {
        setMoney(mny, lcl);
    }

    /**
     * The typed money; null when the amount is missing. An amount without a currency code is an
     * UnknownAlpha3CodeException, as an unknown code is.
     */
    public Money getMoney() throws Exception {
        String amount = getValue();
        if (amount != null && amount.trim().length() > 0 && getType().getCurencyCode() == null) {
            throw new UnknownAlpha3CodeException(null);
        }
        return getMoney(lcl);
    }
}
