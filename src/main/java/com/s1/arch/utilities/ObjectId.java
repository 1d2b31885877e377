/*
 * Wraps a string id, which may be null, and compares two ids by their text.
 */
package com.s1.arch.utilities;

import java.io.Serializable;

/**
 * Identifier of a stored object. Its text form is the id itself.
 */
public class ObjectId implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    public ObjectId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String toString() {
        return id;
    }

    /**
     * String.valueOf turns a null id into text, so two ObjectIds with null ids are equal; hashCode
     * uses the same form so it stays consistent with equals.
     */
    public boolean equals(Object other) {
        return other instanceof ObjectId && String.valueOf(id).equals(String.valueOf(((ObjectId) other).id));
    }

    public int hashCode() {
        return String.valueOf(id).hashCode();
    }
}
