/*
 * Checks the locale-aware number formats. DecimalInputFormat and IntegerInputFormat parse the
 * string given to their constructor into a BigDecimal, Integer or Long. Their static format
 * methods, like those of DecimalOutputFormat and IntegerOutputFormat, render a value in a locale
 * using either the locale's default pattern (null) or an explicit pattern. A parse failure
 * surfaces as a ParseException, and a DecimalInputFormat consults its alternate patterns only once
 * its main pattern has failed.
 */
package com.s1.arch.i18n.formatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Locale;

import org.junit.Test;

public class NumberFormatsTest {

    @Test
    public void decimalsParseAndFormatWithTheLocaleDefaultOrAGivenPattern() throws Exception {
        assertEquals(new BigDecimal("1234.5"), new DecimalInputFormat("1,234.5", Locale.US).getDecimal());
        assertEquals(new BigDecimal("-1234.5"), new DecimalInputFormat("-1 234,5", Locale.FRANCE).getDecimal());

        assertEquals("1,234.50", DecimalOutputFormat.format(new BigDecimal("1234.5"), Locale.US, null));
        assertEquals("-1\u202f234,5", DecimalOutputFormat.format(new BigDecimal("-1234.5"), Locale.FRANCE, "#,##0.#"));
        assertEquals("1234.500", DecimalInputFormat.format(new BigDecimal("1234.5"), Locale.US, "0.000"));
        // Seventeen integer digits plus two decimals are more than a double holds exactly, so this
        // proves that formatting keeps every digit of the BigDecimal.
        assertEquals("12,345,678,901,234,567.89",
            DecimalOutputFormat.format(new BigDecimal("12345678901234567.89"), Locale.US, null));
    }

    @Test
    public void alternatePatternsAreTriedWhenTheMainPatternFails() throws Exception {
        DecimalInputFormat frmt = new DecimalInputFormat("12.5%", Locale.US);
        frmt.setFormatPattern("#,##0.00");
        try {
            frmt.getDecimal();
            fail("no alternate yet");
        } catch (ParseException expected) {
        }
        // Alternates are separated by '|'. The percent pattern divides by 100, so "12.5%" parses
        // to 0.125 after "#,##0.00" and the bracketed pattern both fail.
        frmt.setAlternatePatterns("(#,##0.00) | #,##0.##%");
        assertEquals(new BigDecimal("0.125"), frmt.getDecimal());
    }

    @Test
    public void integersAndLongsParseAndFormatWithTheLocaleDefaultOrAGivenPattern() throws Exception {
        assertEquals(Integer.valueOf(1234567), new IntegerInputFormat("1,234,567", Locale.US).getInteger());
        assertEquals(Long.valueOf(3000000000L), new IntegerInputFormat("3 000 000 000", Locale.FRANCE).getLong());
        try {
            new IntegerInputFormat("3,000,000,000", Locale.US).getInteger();
            fail("out of the int range");
        } catch (ParseException expected) {
        }
        try {
            // Parsing must consume the whole string: the leftover "a" makes it fail rather than
            // return 12.
            new IntegerInputFormat("12a", Locale.US).getLong();
            fail("trailing text");
        } catch (ParseException expected) {
        }

        assertEquals("1,234,567", IntegerOutputFormat.format(Integer.valueOf(1234567), Locale.US, null));
        assertEquals("3\u202f000\u202f000\u202f000", IntegerOutputFormat.format(Long.valueOf(3000000000L), Locale.FRANCE, null));
        assertEquals("001234", IntegerInputFormat.format(Integer.valueOf(1234), Locale.US, "000000"));

        IntegerInputFormat cleared = new IntegerInputFormat("12", Locale.US);
        // Setting null clears the held value, so getLong answers null instead of 12.
        cleared.setLong(null, Locale.US);
        assertNull(cleared.getLong());
    }
}
