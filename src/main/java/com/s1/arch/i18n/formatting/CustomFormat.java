package com.s1.arch.i18n.formatting;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * A number parse that takes the whole text or fails. Where the locale groups digits with a space
 * (fr: U+202F), a plain space and U+00A0 are taken for it too.
 */
public class CustomFormat {

    private static final String SPACES = " \u00a0\u202f";

    public static Object parse(DecimalFormat df, String text) throws ParseException {
        String s = text.trim();
        char grouping = df.getDecimalFormatSymbols().getGroupingSeparator();
        if (SPACES.indexOf(grouping) >= 0) {
            for (char c : SPACES.toCharArray()) {
                s = s.replace(c, grouping);
            }
        }
        ParsePosition pos = new ParsePosition(0);
        Number n = df.parse(s, pos);
        if (n == null || pos.getIndex() < s.length()) {
            throw new ParseException("Unparseable number: \"" + text + "\"",
                pos.getErrorIndex() >= 0 ? pos.getErrorIndex() : pos.getIndex());
        }
        return n;
    }
}
