package com.s1.arch.ui.i18n;

import com.s1.arch.i18n.currency.Money;
import com.s1.arch.i18n.formatting.DefaultFormat;
import com.s1.arch.i18n.formatting.FormatException;

import java.util.Locale;

/**
 * Widget for formatting a money value as a localized amount combined with a currency label.
 */
public class MoneyOutputWidget {

    /**
     * Generate a locale specific money string combining amount and currency
     * For example, 1,234.50 USD
     *
     * @param mny The money object
     * @param lcl Locale of the decimal string.
     * @param pattern Pattern of the format. See {@link DecimalInputWidget} for format specifications.
     * @param label currency label specifier. See {@link CurrencyInputWidget}
     * for label type specifications.
     * @param currencyPrefix Boolean to indicate if the currency should be placed first. If null,
     * the locale's moneyOutput default is used.
     * @return Formatted string
     */
    public static String format(Money mny, Locale lcl, String pattern, String label, Boolean currencyPrefix) throws FormatException {
        String moneyValue = null;

        // mny must be non-null. The amount is formatted with the moneyOutput format type; without
        // a pattern, at the currency's number of decimals.
        String decimalValue = DecimalOutputWidget.format(mny.getValue(),
            DecimalOutputWidget.getFormatter(lcl, pattern, "moneyOutput", mny.getCurrency().getScale()));
        String currencyValue = CurrencyOutputWidget.format(mny.getCurrency(), lcl, label, "moneyOutput");

        // Null takes currencyPrefix from the locale's moneyOutput default. That property must be a
        // Boolean, or the unboxing below fails.
        if(currencyPrefix == null) {
            DefaultFormat format = DefaultFormat.getDefaultFormat("moneyOutput", lcl);
            currencyPrefix = (Boolean) format.getProperty("currencyPrefix");
        }

        // A space separates the label from the amount; an empty label ("neither") gives none.
        String separator = currencyValue.length() == 0 ? "" : " ";
        if(currencyPrefix.booleanValue()) {
            moneyValue = currencyValue + separator + decimalValue;
        } else {
            moneyValue = decimalValue + separator + currencyValue;
        }

        return moneyValue;
    }
}
