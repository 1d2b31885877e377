/*
 * Fills the i18n sample form with fixed values of each type the i18n tags display, records an
 * error on the quantity field and forwards to "success".
 */
package com.s1.sample;

import com.s1.arch.i18n.currency.Money;
import com.s1.arch.ui.action.CustomAction;
import com.s1.arch.utilities.S1Date;
import com.s1.arch.utilities.S1Time;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Fills the i18n sample form with one value of each type that the i18n tags show, and reports an
 * error on the quantity field so that the pages show the error indicators.
 */
public class I18nSampleAction extends CustomAction {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        I18nSampleForm sample = (I18nSampleForm) form;
        // One calendar, 14:30 on 5 March 2024 in the default time zone, feeds three fields.
        // birthDate keeps only the day at midnight, meetingAt keeps the full instant, and
        // startTime keeps 14:30 moved to 1 January 1970.
        Calendar cal = new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 30);
        sample.setValue("phone", "555-123-4567");
        sample.setValue("greeting", "page.welcome");
        sample.setValue("notes", "Two lines\nof notes");
        sample.setValue("messageKey", "index.title");
        sample.setValue("birthDate", new S1Date(cal));
        sample.setValue("meetingAt", cal.getTime());
        sample.setValue("startTime", new S1Time(cal.getTime()));
        sample.setValue("zone", "America/Los_Angeles");
        // Negative and fractional values such as -1234.5 and 0.125 give the number and money tags
        // signs and decimals to format. balance and amount hold the same magnitude with opposite
        // signs.
        sample.setValue("rate", new BigDecimal("-1234.5"));
        sample.setValue("quantity", Integer.valueOf(1500));
        sample.setValue("population", Long.valueOf(1234567890L));
        sample.setValue("share", new BigDecimal("0.125"));
        sample.setValue("balance", new Money("USD", new BigDecimal("-1234.5")));
        sample.setValue("amount", new Money("USD", new BigDecimal("1234.5")));
        sample.setValue("currency", "840");
        sample.setValue("country", "FRA");
        sample.setValue("region", "CA");

        ActionErrors errors = new ActionErrors();
        // The error is keyed by the property name "quantity" so tags for that field can find it,
        // with "1000" as the message's first parameter. addErrors then places the errors in the
        // request.
        errors.add("quantity", new ActionMessage("i18n.sample.quantityError", "1000"));
        addErrors(request, errors);
        return mapping.findForward("success");
    }
}
