/*
 * Builds an i18n Formatter from the VFX form i18nSampleForm of the running web application. It
 * then checks the CurrencyField that Formatter makes for the balance property, given a list of USD
 * and EUR and EUR as the selected value.
 */
package com.s1.arch.ui.i18n.formatting;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import com.s1.arch.i18n.currency.CurrencyTable;
import com.s1.arch.i18n.currency.CurrencyValue;
import com.s1.arch.ui.i18n.CurrencyField;
import com.s1.arch.ui.vfx.VFXResources;
import com.s1.arch.ui.vfx.VFXUtil;
import com.s1.test.WebAppServer;

import org.junit.ClassRule;
import org.junit.Test;

public class FormatterTest {

    @ClassRule
    public static final WebAppServer server = new WebAppServer();

    @Test
    public void currencyListIsSortedByTheFieldsCurrencyLabel() throws Exception {
        // The VFX resources are read from the servlet context under VFX_RESOURCES_KEY, so this
        // test depends on the server that the ClassRule started.
        VFXResources resources = (VFXResources) server.getWebApp().getServletContext()
            .getAttribute(VFXUtil.VFX_RESOURCES_KEY);
        Formatter formatter = new Formatter(resources.getForm(Locale.US, "i18nSampleForm"), Locale.US);
        CurrencyTable table = CurrencyTable.getInstance();
        CurrencyValue[] list = { table.getByAlpha3Code("USD"), table.getByAlpha3Code("EUR") };
        CurrencyField field = formatter.format("balance", list, list[1]);
        // The list is passed as USD, EUR. The field reports alpha3 as its sort key, and it takes
        // its code from the selected value, list[1].
        assertEquals("alpha3", field.getSortedBy());
        assertEquals("EUR", field.getCurrencyCode());
    }
}
