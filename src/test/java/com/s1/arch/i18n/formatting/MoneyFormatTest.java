/*
 * Checks money parsing and formatting. MoneyInputFormat turns locale-formatted text and a currency
 * code into a Money. It refuses unknown codes, codes outside an offered list, more decimals than
 * the currency allows and trailing text. MoneyOutputFormat writes the amount with its currency
 * label after it, before it or not at all. The parse helper builds a fresh format per call, so no
 * state carries between cases.
 */
package com.s1.arch.i18n.formatting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.s1.arch.i18n.currency.CurrencyNotSupportedException;
import com.s1.arch.i18n.currency.CurrencyTable;
import com.s1.arch.i18n.currency.CurrencyValue;
import com.s1.arch.i18n.currency.InvalidMoneyScaleException;
import com.s1.arch.i18n.currency.Money;
import com.s1.arch.i18n.currency.UnknownAlpha3CodeException;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.Test;

public class MoneyFormatTest {

    private static Money parse(Locale lcl, String amount, String code, CurrencyValue[] offered) throws Exception {
        MoneyInputFormat frmt = new MoneyInputFormat(null, lcl);
        frmt.setValue(amount);
        frmt.getType().setCurrencyCode(code);
        // Without an offered list the code is checked only against the table, which is why the
        // first USD case parses.
        if (offered != null) {
            frmt.setCurrencyList(offered);
        }
        return frmt.getMoney();
    }

    private static CurrencyValue currency(String code) throws Exception {
        return CurrencyTable.getInstance().getByAlpha3Code(code);
    }

    @Test
    public void typedMoneyParsesInTheLocaleIntoAMoneyOfItsCurrency() throws Exception {
        Money m = parse(Locale.US, "1,234.5", "USD", null);
        assertEquals(new BigDecimal("1234.5"), m.getValue());
        assertEquals("USD", m.getCurrency().getAlpha3Code());

        // fr groups with U+202F; a typed plain or no-break space is taken for it.
        m = parse(Locale.FRANCE, "1 234,56", "EUR", new CurrencyValue[] { currency("USD"), currency("EUR") });
        assertEquals(new BigDecimal("1234.56"), m.getValue());
        assertEquals("EUR", m.getCurrency().getAlpha3Code());

        // Blank text gives null rather than a zero amount.
        assertNull(parse(Locale.US, " ", "USD", null));
    }

    @Test
    public void unknownOrUnofferedCurrenciesAndExtraDecimalsAreRefused() throws Exception {
        try {
            parse(Locale.US, "12", "XYZ", null);
            fail("unknown currency");
        } catch (UnknownAlpha3CodeException expected) {
        }
        try {
            // USD is known but is not among the offered EUR and GBP, so the refusal is
            // CurrencyNotSupportedException rather than the unknown-code exception.
            parse(Locale.US, "12", "USD", new CurrencyValue[] { currency("EUR"), currency("GBP") });
            fail("currency not offered");
        } catch (CurrencyNotSupportedException expected) {
        }
        try {
            // JPY allows no decimals, so one decimal place gives a given scale of 1 against an
            // expected 0.
            parse(Locale.US, "100.5", "JPY", null);
            fail("JPY has no decimals");
        } catch (InvalidMoneyScaleException e) {
            assertEquals(1, e.getGivenScale());
            assertEquals(0, e.getExpectedScale());
        }
        try {
            parse(Locale.US, "12.34x", "USD", null);
            fail("trailing text");
        } catch (java.text.ParseException expected) {
        }
    }

    @Test
    public void moneyIsFormattedWithItsCurrencyLabelAfterOrBeforeTheAmount() throws Exception {
        Money m = new Money("USD", new BigDecimal("1234.5"));
        // With nulls the code follows the amount; "symbol" with TRUE puts the sign first, and
        // "neither" drops the label.
        assertEquals("1,234.50 USD", MoneyOutputFormat.format(m, Locale.US, null, null, null));
        assertEquals("$ 1,234.50", MoneyOutputFormat.format(m, Locale.US, null, "symbol", Boolean.TRUE));
        assertEquals("1,234.50", MoneyOutputFormat.format(m, Locale.US, null, "neither", null));
    }

    @Test
    public void moneySetForEditingIsRoundedToTheCurrencyScale() throws Exception {
        MoneyInputFormat frmt = new MoneyInputFormat(null, Locale.US);
        // 1234.565 comes back as 1,234.57: the value is rounded to the dollar's two decimals, with
        // the half rounding up.
        frmt.setMoney(new Money("USD", new BigDecimal("1234.565")));
        assertEquals("1,234.57", frmt.getValue());
        assertEquals("USD", frmt.getType().getCurencyCode());
        assertEquals("USD", frmt.getType().getLabel());
    }
}
