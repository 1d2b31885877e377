/*
 * Builds a code-keyed map of every currency the JDK reports once, when the class loads, inserting
 * them in alpha-3 order, and makes an array from it. Lookups by code or object id read the map.
 * The numeric-code lookup scans the array. No code changes either one after construction.
 */
package com.s1.arch.i18n.currency;

import com.s1.arch.utilities.ObjectId;

import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The currencies of java.util.Currency, in alpha-3 order.
 */
public class CurrencyTable {

    private static final CurrencyTable INSTANCE = new CurrencyTable();

    private final Map<String, CurrencyValue> byCode = new LinkedHashMap<String, CurrencyValue>();
    private final CurrencyValue[] list;

    private CurrencyTable() {
        // getAvailableCurrencies returns an unordered set, so a TreeMap sorts it by code, and the
        // LinkedHashMap then keeps that order.
        Map<String, Currency> sorted = new TreeMap<String, Currency>();
        for (Currency c : Currency.getAvailableCurrencies()) {
            sorted.put(c.getCurrencyCode(), c);
        }
        for (Currency c : sorted.values()) {
            byCode.put(c.getCurrencyCode(), new CurrencyValue(c));
        }
        list = byCode.values().toArray(new CurrencyValue[byCode.size()]);
    }

    public static CurrencyTable getInstance() {
        return INSTANCE;
    }

    /**
     * The table's own array, the same on every call: sort a copy of it.
     */
    public CurrencyValue[] getCurrencyList() {
        return list;
    }

    public CurrencyValue getByAlpha3Code(String alpha3Code) throws UnknownAlpha3CodeException {
        // The map holds no null key, so a null code finds nothing and also raises the exception.
        CurrencyValue c = byCode.get(alpha3Code);
        if (c == null) {
            throw new UnknownAlpha3CodeException(alpha3Code);
        }
        return c;
    }

    /**
     * A currency's object id is its alpha-3 code.
     */
    public CurrencyValue getByOId(ObjectId oid) throws UnknownAlpha3CodeException {
        return getByAlpha3Code(oid == null ? null : oid.getId());
    }

    public CurrencyValue getByNumericCode(int numericCode) throws CurrencyException {
        // A linear scan in alpha-3 order, so when several currencies share a number, the one with
        // the lowest code is returned.
        for (CurrencyValue c : list) {
            if (c.getNumericCode() == numericCode) {
                return c;
            }
        }
        throw new CurrencyException("Unknown currency number: " + numericCode);
    }
}
