/*
 * Builds two maps of the JDK's country codes once, when the class loads: one keyed by alpha-2 and
 * one by upper-case alpha-3, plus an array built from them. No code changes the maps after
 * construction, and the static lookups only read them. A code found in neither map raises
 * CountryUnknownException.
 */
package com.s1.arch.i18n.country;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The countries the JDK knows (Locale.getISOCountries), in alpha-2 order, with their upper-case
 * alpha-3 codes.
 */
public class CountryTable {

    private static final CountryTable INSTANCE = new CountryTable();

    private final Map<String, CountryValue> byAlpha3 = new LinkedHashMap<String, CountryValue>();
    private final Map<String, CountryValue> byAlpha2 = new LinkedHashMap<String, CountryValue>();
    private final CountryValue[] list;

    private CountryTable() {
        for (String a2 : Locale.getISOCountries()) {
            // A locale with an empty language and this country yields the alpha-3 code, and
            // upper-casing in Locale.ENGLISH keeps the key the same whatever the default locale
            // is.
            String a3 = new Locale("", a2).getISO3Country().toUpperCase(Locale.ENGLISH);
            CountryValue c = new CountryValue(a2, a3);
            byAlpha2.put(a2, c);
            byAlpha3.put(a3, c);
        }
        // The array follows the insertion order of byAlpha2, which is the order getISOCountries
        // returns.
        list = byAlpha2.values().toArray(new CountryValue[byAlpha2.size()]);
    }

    public static CountryTable getInstance() {
        return INSTANCE;
    }

    public static CountryValue[] getCountriesList() {
        return INSTANCE.list;
    }

    public static CountryValue getByIsoAlpha3Code(String alpha3Code) throws CountryUnknownException {
        // A null code finds no country, so it raises the exception instead of a
        // NullPointerException.
        CountryValue c = alpha3Code == null ? null : INSTANCE.byAlpha3.get(alpha3Code.toUpperCase(Locale.ENGLISH));
        if (c == null) {
            throw new CountryUnknownException(alpha3Code);
        }
        return c;
    }

    /**
     * Takes an alpha-2 code ("US") or an alpha-3 code ("USA").
     */
    public static CountryValue getByCountryCode(String code) throws CountryUnknownException {
        // Tries alpha-2 first: "us" upper-cases to "US" and matches, while "usa" misses and falls
        // through to the alpha-3 lookup.
        CountryValue c = code == null ? null : INSTANCE.byAlpha2.get(code.toUpperCase(Locale.ENGLISH));
        return c != null ? c : getByIsoAlpha3Code(code);
    }
}
