/*
 * Joins two to four strings into one, skipping nulls.
 */
package com.s1.arch.utilities;

/**
 * String helpers. A null part counts as empty.
 */
public class Strings {

    public static String concat(String a, String b) {
        return concat(a, b, null, null);
    }

    public static String concat(String a, String b, String c) {
        return concat(a, b, c, null);
    }

    /**
     * The shorter forms pass null for their unused parts, which are skipped like null arguments,
     * so concat(null, "b") gives "b" and all nulls give "".
     */
    public static String concat(String a, String b, String c, String d) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[] { a, b, c, d }) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
