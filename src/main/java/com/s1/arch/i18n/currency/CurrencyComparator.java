/*
 * Compares currencies by a locale-aware collation of one chosen label and breaks ties by alpha-3
 * code, so two currencies with different codes never compare as equal.
 */
package com.s1.arch.i18n.currency;

import com.s1.arch.i18n.util.I18nUtil;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders currencies by the first label of a sort specifier ("name", "symbol" or "alpha3", see
 * CurrencyOutputWidget) in a locale, then by code.
 */
public class CurrencyComparator implements Comparator<CurrencyValue> {

    private final Locale locale;
    private final String sortSpecifier;
    private final String label;
    private final Collator collator;

    public CurrencyComparator(Locale lcl, String sortSpecifier) {
        this.locale = lcl;
        this.sortSpecifier = sortSpecifier;
        // Only the part before the first '|' counts, trimmed: "symbol | name" sorts by symbol.
        this.label = sortSpecifier.split("\\|")[0].trim();
        this.collator = Collator.getInstance(lcl);
    }

    /**
     * Orders by name.
     */
    public CurrencyComparator(Locale lcl) {
        this(lcl, "name");
    }

    public Locale getLocale() {
        return locale;
    }

    public String getSortSpecifier() {
        return sortSpecifier;
    }

    public int compare(CurrencyValue c1, CurrencyValue c2) {
        int result = collator.compare(label(c1), label(c2));
        // Equal labels, such as two currencies that share a symbol, are ordered by code.
        return result != 0 ? result : c1.getAlpha3Code().compareTo(c2.getAlpha3Code());
    }

    private String label(CurrencyValue c) {
        if (label.equals("name")) {
            return I18nUtil.getCurrencyName(c, locale);
        } else if (label.equals("symbol")) {
            return I18nUtil.getCurrencySymbol(c, locale);
        }
        // Any label other than name or symbol, including "alpha3" or a misspelling, falls back to
        // the alpha-3 code.
        return c.getAlpha3Code();
    }
}
