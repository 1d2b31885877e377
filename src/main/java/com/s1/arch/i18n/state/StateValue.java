package com.s1.arch.i18n.state;

import com.s1.arch.utilities.ObjectId;

import java.io.Serializable;

/**
 * A state or province. Its code element (the part after the country in ISO 3166-2, "CA") is
 * unique in the table and is its object id.
 */
public class StateValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String isoCodeElement;
    StateValue(String isoCodeElement) {
        this.isoCodeElement = isoCodeElement;
    }

    public String getIsoCodeElement() {
        return isoCodeElement;
    }

    public ObjectId getObjectId() {
        return new ObjectId(isoCodeElement);
    }

    public boolean equals(Object other) {
        return other instanceof StateValue && isoCodeElement.equals(((StateValue) other).isoCodeElement);
    }

    public int hashCode() {
        return isoCodeElement.hashCode();
    }

    public String toString() {
        return isoCodeElement;
    }
}
