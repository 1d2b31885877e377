/*
 * Binds a label specifier, a locale and a format type to a CurrencyInputWidget, so its selected
 * code, offered list and labels use these settings without callers passing them on each call.
 */
package com.s1.arch.i18n.formatting;

import com.s1.arch.i18n.currency.CurrencyTable;
import com.s1.arch.i18n.currency.CurrencyValue;
import com.s1.arch.i18n.currency.UnknownAlpha3CodeException;
import com.s1.arch.ui.i18n.CurrencyInputWidget;
import com.s1.arch.ui.i18n.CurrencyOutputWidget;

import java.util.Locale;

/**
 * A currency choice in a locale, labelled by a label specifier (null: the format type's
 * default); the work is CurrencyInputWidget's.
 */
public class CurrencyInputFormat extends CurrencyInputWidget {

    private final String currencyLabel;
    private final Locale lcl;
    private final String formatType;

    public CurrencyInputFormat(String currencyLabel, Locale lcl, String formatType) {
        this.currencyLabel = currencyLabel;
        this.lcl = lcl;
        this.formatType = formatType;
    }

    public CurrencyInputFormat(String currencyLabel, Locale lcl) {
        // The two-argument form uses the currencyInput format type.
        this(currencyLabel, lcl, "currencyInput");
    }

    public String getCurencyCode() {
        return getValue();
    }

    public void setCurrencyCode(String alpha3Code) {
        setValue(alpha3Code);
    }

    /**
     * Offers the currencies, sorted by the label.
     */
    public void setCurrencyList(CurrencyValue[] list) throws FormatException {
        // Passes the stored locale, label and format type to the inherited four-argument overload.
        setCurrencyList(list, lcl, currencyLabel, formatType);
    }

    public String getLabel(String alpha3Code) throws UnknownAlpha3CodeException, FormatException {
        // Resolves the code through the currency table first, so an unknown code raises
        // UnknownAlpha3CodeException before any formatting starts.
        return CurrencyOutputWidget.format(CurrencyTable.getInstance().getByAlpha3Code(alpha3Code), lcl,
            currencyLabel, formatType);
    }

    public String getLabel() throws UnknownAlpha3CodeException, FormatException {
        // Labels the widget's current value; a value that names no currency in the table raises
        // UnknownAlpha3CodeException.
        return getLabel(getValue());
    }
}
