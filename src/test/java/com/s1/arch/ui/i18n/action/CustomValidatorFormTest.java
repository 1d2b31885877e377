package com.s1.arch.ui.i18n.action;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import com.s1.arch.i18n.currency.CurrencyTable;
import com.s1.arch.i18n.currency.CurrencyValue;
import com.s1.arch.i18n.currency.Money;
import com.s1.arch.ui.i18n.CurrencyField;
import com.s1.arch.ui.i18n.formatting.Formatter;
import com.s1.test.WebAppServer;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

public class CustomValidatorFormTest {

    @ClassRule
    public static final WebAppServer server = new WebAppServer();
    private static CustomValidatorForm form;

    @BeforeClass
    public static void start() throws Exception {
        WebAppServer.Response page = server.get("/sample.do", "Accept-Language", "en-US");
        form = (CustomValidatorForm) server.session(page).getAttribute("sampleForm");
    }

    @Test
    public void formatterFormatsAsTheFieldVarsSay() throws Exception {
        Formatter formatter = form.getFormatter();
        CurrencyTable table = CurrencyTable.getInstance();
        CurrencyValue usd = table.getByAlpha3Code("USD");
        assertEquals("-1,234.50", formatter.format("amount", new BigDecimal("-1234.5"), false));
        assertEquals("(555) 123-4567", formatter.format("phone", "555-123-4567"));
        assertEquals("USD 1,234.50", formatter.format("price", new Money(usd, new BigDecimal("1234.5"))));
        assertEquals("12/31/05", formatter.getSampleFormat("startDate", "dateInput"));
        assertEquals("MM/DD/YY", formatter.getSymbolFormat("startDate", "dateInput"));
    }

    @Test
    public void currencyListIsSortedByTheFieldsCurrencyLabel() throws Exception {
        CurrencyTable table = CurrencyTable.getInstance();
        CurrencyValue[] list = { table.getByAlpha3Code("USD"), table.getByAlpha3Code("EUR") };
        CurrencyField field = form.getFormatter().format("price", list, list[1]);
        assertEquals("alpha3", field.getSortedBy());
        assertEquals("EUR", field.getCurrencyCode());
    }
}
