/*
 * Checks the lookups that turn currency, country and state values into labels in a locale, and the
 * order of those labels. Currency lists go through CurrencyInputFormat, which hands back a
 * re-sorted array. Country and state labels are wrapped in FormattedOption objects and ordered by
 * sortedLabels with FormattedOptionComparator. Orders are checked under French rules, where an
 * accented initial sorts with its base letter.
 */
package com.s1.arch.i18n.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.s1.arch.i18n.country.CountryTable;
import com.s1.arch.i18n.country.CountryValue;
import com.s1.arch.i18n.currency.CurrencyTable;
import com.s1.arch.i18n.currency.CurrencyValue;
import com.s1.arch.i18n.formatting.CurrencyInputFormat;
import com.s1.arch.i18n.state.StateTable;
import com.s1.arch.i18n.state.StateValue;
import com.s1.arch.ui.formatters.FormattedOption;
import com.s1.arch.ui.formatters.FormattedOptionComparator;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class I18nUtilTest {

    /**
     * Copies the options into an array so that sorting leaves the caller's list alone. It then
     * sorts with the locale-aware comparator and returns only the labels, in the new order.
     */
    private static List<String> sortedLabels(List<FormattedOption> options, Locale lcl) {
        FormattedOption[] sorted = options.toArray(new FormattedOption[0]);
        Arrays.sort(sorted, new FormattedOptionComparator(lcl));
        List<String> labels = new ArrayList<String>();
        for (FormattedOption o : sorted) {
            labels.add(o.getLabel());
        }
        return labels;
    }

    @Test
    public void currenciesAreListedAndLabelledInALocaleSortedByLabel() throws Exception {
        CurrencyValue[] table = CurrencyTable.getInstance().getCurrencyList();
        CurrencyValue[] tableOrder = table.clone();
        CurrencyInputFormat frmt = new CurrencyInputFormat(null, Locale.FRANCE);
        frmt.setCurrencyList(table);

        CurrencyValue[] sorted = frmt.getCurrencyList();
        // getCurrencyList answers a different array from the one passed in.
        assertNotSame(table, sorted);
        assertTrue(Arrays.equals(tableOrder, table));
        assertEquals("name|alpha3", frmt.getSortSpecifier());
        List<String> names = new ArrayList<String>();
        for (CurrencyValue c : sorted) {
            names.add(I18nUtil.getCurrencyName(c, Locale.FRANCE));
        }
        Collator collator = Collator.getInstance(Locale.FRANCE);
        // Each adjacent pair must be in non-decreasing French collation order. Equal names, where
        // compare returns 0, are allowed.
        for (int i = 1; i < names.size(); i++) {
            assertTrue(names.get(i - 1) + " before " + names.get(i), collator.compare(names.get(i - 1), names.get(i)) <= 0);
        }
        // "dollar des États-Unis" precedes "euro" because collation compares 'd' with 'e' first,
        // whatever follows.
        assertTrue(names.indexOf("dollar des États-Unis") < names.indexOf("euro"));
        // The label for EUR is the localized name and the alpha-3 code, joined by a space.
        assertEquals("euro EUR", frmt.getLabel("EUR"));
    }

    @Test
    public void countriesAreListedAndLabelledInALocaleSortedByLabel() throws Exception {
        List<FormattedOption> options = new ArrayList<FormattedOption>();
        for (CountryValue c : CountryTable.getCountriesList()) {
            options.add(new FormattedOption(c.getIsoAlpha3Code(), I18nUtil.getCountryDescription(c, Locale.FRANCE)));
        }
        List<String> labels = sortedLabels(options, Locale.FRANCE);
        // Under French collation É counts as E at primary strength. "États-Unis" therefore follows
        // "Estonie" (s before t) and precedes "Éthiopie" (a before h).
        assertTrue(labels.indexOf("Estonie") < labels.indexOf("États-Unis"));
        assertTrue(labels.indexOf("États-Unis") < labels.indexOf("Éthiopie"));

        assertEquals("United States", I18nUtil.getCountryDescription(CountryTable.getByIsoAlpha3Code("USA"), Locale.US));
        // The expected French name is read from the bundle's own "FRA.name" entry, so the test
        // does not fix its spelling.
        assertEquals(I18nUtil.getProperty(I18nUtil.COUNTRY_BUNDLE, "FRA.name", Locale.FRANCE),
            I18nUtil.getCountryDescription(CountryTable.getByIsoAlpha3Code("FRA"), Locale.FRANCE));
        assertEquals("Choisissez un pays", I18nUtil.getProperty(I18nUtil.COUNTRY_BUNDLE, "Country.default", Locale.FRANCE));
    }

    @Test
    public void aCountrysStatesAreListedAndLabelledInALocaleSortedByLabel() throws Exception {
        List<FormattedOption> options = new ArrayList<FormattedOption>();
        for (StateValue s : I18nUtil.getStatesList(CountryTable.getByIsoAlpha3Code("CAN"))) {
            options.add(new FormattedOption(s.getIsoCodeElement(), I18nUtil.getStateDescription(s, Locale.FRANCE)));
        }
        // All thirteen Canadian labels in sorted order. "Île-du-Prince-Édouard" sorts as if it
        // began with I. "Terre-Neuve-et-Labrador" comes before "Territoires du Nord-Ouest" because
        // 'e' precedes 'i' at the fifth letter.
        assertEquals(Arrays.asList("Alberta", "Colombie-Britannique", "Île-du-Prince-Édouard", "Manitoba",
            "Nouveau-Brunswick", "Nouvelle-Écosse", "Nunavut", "Ontario", "Québec", "Saskatchewan",
            "Terre-Neuve-et-Labrador", "Territoires du Nord-Ouest", "Yukon"), sortedLabels(options, Locale.FRANCE));
        // In the US locale the label for QC is the unaccented English name.
        assertEquals("Quebec", I18nUtil.getStateDescription(StateTable.getInstance().getByIsoCodeElement("QC"), Locale.US));
    }
}
