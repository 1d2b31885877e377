/*
 * Checks two parts of the output formatters without a container. useNegColor is expected to report
 * negative values only, for decimals and for longs alike, and only for fields that allow it. Blank
 * country, state and time-zone codes must put nothing into the values map.
 */
package com.s1.arch.ui.formatters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.http.HttpSession;

import com.s1.struts.test.utils.MockHttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.struts.Globals;
import org.junit.Test;

public class FormatterTest {

    @Test
    public void negativeNumbersGetTheNegativeColourWhateverTheirSize() {
        Formatter f = new Formatter();
        assertTrue(f.useNegColor(new BigDecimal("-0.50"), "decimalOutput", Locale.US));
        // -3000000000 lies below Integer.MIN_VALUE, so this covers a negative long that does not
        // fit an int. The positive value of the same size must not get the colour.
        assertTrue(f.useNegColor(Long.valueOf(-3000000000L), "integerOutput", Locale.US));
        assertFalse(f.useNegColor(Long.valueOf(3000000000L), "integerOutput", Locale.US));
        // Even a negative value gets no colour when the field is dateOutput.
        assertFalse(f.useNegColor(new BigDecimal("-0.50"), "dateOutput", Locale.US));
    }

    @Test
    public void blankCountryStateAndZoneCodesShowNothing() throws Exception {
        // getSession(boolean) is overridden to always return the mock's single session, so a
        // formatter that asks without creating a session still finds the locale stored in it.
        MockHttpServletRequest request = new MockHttpServletRequest() {
            public HttpSession getSession(boolean create) {
                return getSession();
            }
        };
        request.getSession().setAttribute(Globals.LOCALE_KEY, Locale.US);
        Field field = new Field();
        field.setProperty("code");
        HashMap values = new HashMap();
        // A space, an empty string and two spaces all count as blank. Each formatter must leave
        // values empty for them.
        new RegionFormatter().formatOutputCountry(" ", null, field, values, request, null);
        new RegionFormatter().formatOutputState("", null, field, values, request, null);
        new TimeZoneFormatter().formatOutputTimeZone("  ", null, field, values, request, null);
        assertTrue(values.isEmpty());
    }
}
