/*
 * Turns a CurrencyValue into display text made of one or more labels, such as its name, symbol or
 * alpha-3 code. getLabels resolves a pipe-separated label specifier, falling back to the format
 * type's currencyLabel property, and checks which label counts each format type allows. format
 * then renders each label through _format and joins the results.
 */
package com.s1.arch.ui.i18n;

import com.s1.arch.i18n.currency.CurrencyValue;
import com.s1.arch.i18n.formatting.DefaultFormat;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.i18n.util.I18nUtil;
import com.s1.arch.utilities.Strings;

import java.util.Locale;
import java.util.StringTokenizer;

import org.grnds.foundation.s1assert.GrndsAsserting;

public class CurrencyOutputWidget
{
    public static String format(CurrencyValue crncy, Locale lcl, String sortSpecifier, String formatType)
		throws FormatException
    {
        String retValue = "";
        String[] labels = getLabels(lcl, sortSpecifier, formatType);
        for (int i = 0; i < labels.length; i ++) {
            // Label texts are joined in specifier order by a single space.
            retValue = Strings.concat(retValue, " ", _format(crncy, lcl, labels[i]));
        }
        // With labels [neither, alpha3] the joined text is two spaces followed by the code, and
        // trim reduces it to the code alone; only the outer spaces are removed.
        return retValue.trim();
    }

    public static String format(CurrencyValue crncy, Locale lcl, String sortSpecifier)
		throws FormatException
    {
        return format(crncy, lcl, sortSpecifier, "currencyOutput");
    }

    /**
     * Renders a single label: name and symbol are looked up for the locale, neither yields empty
     * text, and any other label falls back to the alpha-3 code.
     */
    private static String _format(CurrencyValue crncy, Locale lcl, String sortSpecifier)
		{
        // use strings switch when availble
        if (sortSpecifier.equals("name")) {
            return I18nUtil.getCurrencyName(crncy, lcl);
        }
        else if (sortSpecifier.equals("symbol")) {
            return I18nUtil.getCurrencySymbol(crncy, lcl);
        }
        else if (sortSpecifier.equals("alpha3")) {
            return crncy.getAlpha3Code();
        }
        else if (sortSpecifier.equals("neither")) {
            return "";
        }

        // if sortSpecifier does not match any, this is a programming error
        return crncy.getAlpha3Code();
    }

    /**
     * Splits on | and trims each token, so "name | symbol" yields [name, symbol]; a blank
     * specifier yields no labels and so fails the non-empty postcondition.
     */
    public static String[] getLabels(Locale lcl, String sortSpecifier, String formatType)
    {
        if (sortSpecifier == null) {
            // get the label to sort by from the formatter
            DefaultFormat format = DefaultFormat.getDefaultFormat(formatType, lcl);
            sortSpecifier = (String) format.getProperty("currencyLabel");
        }
        String[] retValue = null;
        if ((sortSpecifier == null) || (sortSpecifier.trim().length() == 0)) {
            retValue = new String[0];
        }
        else {
            StringTokenizer st = new StringTokenizer(sortSpecifier, "|", false);
            int count = st.countTokens();

            retValue = new String[count];
            for (int i = 0; i < count; i ++) {
                retValue[i] = st.nextToken().trim();
                if (retValue[i].equals("neither")) {
                    // The neither label, which shows no currency text, is accepted only for the
                    // moneyOutput format type.
                    GrndsAsserting.postcondition(formatType.equals("moneyOutput"), "currency label is optional only for readonly money fields");
                }
            }

            // countTokens is zero only when a non-blank specifier holds nothing but separators,
            // such as "|"; the whole trimmed specifier then becomes the single label.
            if (count == 0) {
                retValue = new String[1];
                retValue[0] = sortSpecifier.trim();
                if (retValue[0].equals("neither")) {
                    GrndsAsserting.postcondition(formatType.equals("moneyOutput"), "currency label is optional only for readonly money fields");
                }
            }
        }
        GrndsAsserting.postcondition(retValue.length != 0, "no currency label found");
        if (retValue.length > 1) {
             // Several labels are accepted only for the moneyInput and currencyInput format types.
             GrndsAsserting.postcondition((formatType.equals("moneyInput")) || (formatType.equals("currencyInput")), "support for multiple entries is limited to editable money&currency fields");
        }
        return retValue;
    }
}
