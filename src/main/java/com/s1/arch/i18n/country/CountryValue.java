/*
 * An immutable pair of a country's alpha-2 and alpha-3 codes. Equality, hash, string form and
 * object id all come from the alpha-3 code alone.
 */
package com.s1.arch.i18n.country;

import com.s1.arch.utilities.ObjectId;

import java.io.Serializable;

/**
 * An ISO 3166 country. Its object id is its alpha-3 code.
 */
public class CountryValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String isoAlpha2Code;
    private final String isoAlpha3Code;

    /**
     * Package-private, so only code in this package, such as the country table, creates values.
     */
    CountryValue(String isoAlpha2Code, String isoAlpha3Code) {
        this.isoAlpha2Code = isoAlpha2Code;
        this.isoAlpha3Code = isoAlpha3Code;
    }

    public String getIsoAlpha2Code() {
        return isoAlpha2Code;
    }

    public String getIsoAlpha3Code() {
        return isoAlpha3Code;
    }

    public ObjectId getObjectId() {
        return new ObjectId(isoAlpha3Code);
    }

    /**
     * Ignores the alpha-2 code, so any two values with the same alpha-3 code are equal, which
     * matches hashCode.
     */
    public boolean equals(Object other) {
        return other instanceof CountryValue && isoAlpha3Code.equals(((CountryValue) other).isoAlpha3Code);
    }

    public int hashCode() {
        return isoAlpha3Code.hashCode();
    }

    public String toString() {
        return isoAlpha3Code;
    }
}
