/*
 * Checks that DecimalFormatter rounds or pads a BigDecimal to the requested scale and groups the
 * digits in the locale's style. The locale is also put in CSThreadContext. The @After method
 * initializes the thread context again, so that locale does not stay on the thread for later
 * tests.
 */
package com.s1.arch.ui.i18n.formatting;

import static org.junit.Assert.assertEquals;

import com.s1.arch.log.CSThreadContext;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class DecimalFormatterTest {

    @After
    public void clear() {
        CSThreadContext.initialize();
    }

    @Test
    public void aFixedScaleDecimalIsFormattedWithTheLocalesGrouping() throws Exception {
        BigDecimal value = new BigDecimal("1234567.891");
        CSThreadContext.put("locale", Locale.US);
        assertEquals("1,234,567.89", DecimalFormatter.format(value, Locale.US, 2));
        // A scale of 0 rounds 1234567.891 up to 1234568. A scale of 4 pads it to 1234567.8910
        // below.
        assertEquals("1,234,568", DecimalFormatter.format(value, Locale.US, 0));

        // fr_FR configures a plain space instead of the JDK's U+202F.
        CSThreadContext.put("locale", Locale.FRANCE);
        assertEquals("1 234 567,8910", DecimalFormatter.format(value, Locale.FRANCE, 4));
    }
}
