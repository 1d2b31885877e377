package com.s1.arch.ui.formatters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.Test;

public class FormatterTest {

    @Test
    public void negativeNumbersGetTheNegativeColourWhateverTheirSize() {
        Formatter f = new Formatter();
        assertTrue(f.useNegColor(new BigDecimal("-0.50"), "decimalOutput", Locale.US));
        assertTrue(f.useNegColor(Long.valueOf(-3000000000L), "integerOutput", Locale.US));
        assertFalse(f.useNegColor(Long.valueOf(3000000000L), "integerOutput", Locale.US));
        assertFalse(f.useNegColor(new BigDecimal("-0.50"), "dateOutput", Locale.US));
    }
}
