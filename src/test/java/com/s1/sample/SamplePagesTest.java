/*
 * Runs the sample web application in an embedded server and checks whole pages: it posts forms to
 * the validation and ordered-messages actions and calls the locale selection action, then looks
 * for messages and formatted table rows in the HTML. Other tests call the validation rules
 * directly. For these, the helpers build an en_US mock request carrying the application's
 * messages, a Validator set up the way the plug-in sets it up, and the form and action definitions
 * from the application's resources. The server is a class rule, so every test shares one running
 * application and its configuration.
 */
package com.s1.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.i18n.action.OrderedErrMsgValidatorForm;
import com.s1.arch.ui.util.LocalizationKey;
import com.s1.arch.ui.validators.DateValidator;
import com.s1.arch.ui.validators.NumberValidator;
import com.s1.arch.ui.validators.TimeZoneValidator;
import com.s1.arch.ui.vfx.VFXResources;
import com.s1.arch.ui.vfx.VFXUtil;
import com.s1.arch.utilities.S1Date;
import com.s1.struts.test.utils.MockHttpServletRequest;
import com.s1.test.WebAppServer;

import org.apache.commons.validator.Form;
import org.apache.commons.validator.Validator;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;
import org.grnds.foundation.s1assert.GrndsAsserting;
import org.junit.ClassRule;
import org.junit.Test;

/** The validation, ordered messages and locale pages, end to end, and their rules called directly. */
public class SamplePagesTest {

    @ClassRule
    public static final WebAppServer server = new WebAppServer();

    /**
     * Name/value pairs are joined into a form body with only the values URL-encoded, so "  Ann  "
     * becomes "++Ann++"; a trailing name without a value is dropped by the loop bound.
     */
    private static String form(String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
                .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        return body.toString();
    }

    /**
     * Matches the table row the result page prints for each property, so a check pins a key to its
     * exact displayed value.
     */
    private static String row(String key, String value) {
        return "<tr><td>" + key + "</td><td>" + value + "</td></tr>";
    }

    private static void assertShows(String body, String... texts) {
        for (String text : texts) {
            // The message names the first text that is missing, which shows which rule or format
            // failed.
            assertTrue("missing " + text, body.contains(text));
        }
    }

    private static VFXResources resources() {
        // The validator resources are read from the live application's context, so direct calls
        // use the same form and rule definitions as the pages.
        return (VFXResources) server.getWebApp().getServletContext().getAttribute(VFXUtil.VFX_RESOURCES_KEY);
    }

    /** A request of an en_US session, with the application's messages, for calling rules directly. */
    private static HttpServletRequest request() {
        MockHttpServletRequest request = new MockHttpServletRequest() {
            // A rule that asks for the session without creating one still gets the session holding
            // the locale, because this override ignores the flag.
            public HttpSession getSession(boolean create) {
                return getSession();
            }
        };
        request.getSession().setAttribute(Globals.LOCALE_KEY, Locale.US);
        // The application's message resources are copied onto the request so that rules can
        // resolve their message keys outside a real request.
        request.setAttribute(Globals.MESSAGES_KEY, server.getWebApp().getServletContext().getAttribute(Globals.MESSAGES_KEY));
        return request;
    }

    /** The rules' engine as the plug-in sets it up, for the messages of rules called directly. */
    private static Validator validator() {
        Validator validator = new Validator(resources(), "validationForm");
        // The servlet context is registered under its class name as a validator parameter, which
        // lets rules that take the Validator reach application state through it.
        validator.setParameter(ServletContext.class.getName(), server.getWebApp().getServletContext());
        return validator;
    }

    /** A form whose indexed subform property holds no rows. */
    public static class NoRowsForm extends CustomValidatorForm {
        public NoRowsForm() {
            // The subform is registered, but the getter below returns an empty array, so
            // validation finds no rows to validate.
            registerSubForm("rows", new CustomValidatorForm(), true);
        }

        public CustomValidatorForm[] getRows() {
            return new CustomValidatorForm[0];
        }
    }

    /** The same, for messages in field order. */
    public static class NoOrderedRowsForm extends OrderedErrMsgValidatorForm {
        public NoOrderedRowsForm() {
            registerSubForm("rows", new CustomValidatorForm(), true);
        }

        public CustomValidatorForm[] getRows() {
            return new CustomValidatorForm[0];
        }
    }

    @Test
    public void validInputIsConvertedAndFormattedForInputAndDisplay() throws Exception {
        String body = server.post("/validate.do", form("name", "  Ann  ", "phone", "555-123-4567",
            "code", "abc", "stock", "500", "quantity", "20", "budget", "1234.5", "price", "99.5",
            "distance", "30000000000", "low", "5", "high", "10", "startDate", "3/5/24",
            "endDate", "4/5/24", "startTime", "9:00 AM", "endTime", "10:00 AM",
            "meeting.date", "3/5/24", "meeting.time", "9:00 AM", "meetingAt", "3/6/24 10:00 AM",
            "limitAmount.value", "1234.5", "limitAmount.currency.currencyCode", "USD",
            "amount.value", "-5", "amount.currency.currencyCode", "USD", "state", "CA",
            "region", "TX", "country", "FRA", "zone", "Europe/Paris", "currency", "EUR",
            "currencyCode", "JPY", "address.zip", "75001"), "Accept-Language", "en-US").body;
        // The page trims the name, shows the phone in two styles, marks the negative amount with
        // the "neg" span style and formats money at two decimals for USD.
        assertShows(body, "All fields are valid.", "name=\"name\" value=\"Ann\"",
            row("phone", "(555) 123-4567"), row("phone", "555.123.4567"),
            row("amount.value", "-5.00"), row("amount.currency.currencyCode", "USD"),
            row("amount.spanStyle", "neg"), row("amount", "-5.00 USD"), row("limitAmount", "1,234.50 USD"),
            row("amount.currency.currencyCode.options", "232 options, first: ADP (ADP); AED (AED); AFA (AFA); "),
            row("currency", "EUR"), row("currency", "Euro"), row("currencyCode", "Japanese Yen"),
            row("startDate", "3/5/24"), row("startDate", "Mar 5, 2024"), row("startDate.symbolFormat", "MM/DD/YY"),
            row("startTime", "9:00 AM"), row("meetingAt", "3/6/24 10:00 AM"), row("meetingAt", "Mar 6, 2024 10:00 AM"),
            row("meeting.date", "3/5/24"), row("meeting.time", "9:00 AM"),
            row("quantity", "20"), row("distance", "30,000,000,000"), row("price", "99.50"),
            row("zone", "Europe/Paris"), row("zone", "Central European Standard Time  -  Europe/Paris"),
            row("country", "FRA"), row("country", "France"), row("state", "California"),
            row("region", "Texas"), row("zip", "75 001"));
        assertTrue(body.contains(row("region.options", "67 options, first: Select a state or province (); "
            + "-----------Canada------------- (); Alberta (AB); ")));

        // Money at its currency's scale, and good values in both contact rows.
        body = server.post("/validate.do", form("name", "Ann", "currencyCode", "JPY", "address.zip", "75001",
            "limitAmount.value", "5000", "limitAmount.currency.currencyCode", "JPY", "amount.value", "12.345",
            "amount.currency.currencyCode", "BHD", "contacts[0].zip", "12345", "contacts[1].zip", "54321"),
            "Accept-Language", "en-US").body;
        // Money keeps its currency's own scale: 5000 JPY shows no decimals ("5,000 JPY") and
        // 12.345 BHD keeps three.
        assertShows(body, "All fields are valid.", row("limitAmount", "5,000 JPY"), row("amount", "12.345 BHD"),
            row("amount.value", "12.345"));
        body = server.post("/validate.do", form("name", "Anne", "currencyCode", "EUR", "address.zip", "75001",
            "limitAmount.value", "1234,5", "limitAmount.currency.currencyCode", "EUR"), "Accept-Language", "fr-FR").body;
        // Under fr-FR, "1234,5" is read with a decimal comma and shown as "1 234,50 EUR", with a
        // narrow no-break space (U+202F) as the grouping separator.
        assertShows(body, "All fields are valid.", row("limitAmount", "1\u202f234,50 EUR"));
    }

    @Test
    public void outOfRangeInputGivesEachRulesMessage() throws Exception {
        // The upper bound of startDate is the configured value "now" (checked below), so the
        // expected message shows today's date in yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String body = server.post("/validate.do", form("name", " ", "phone", "12", "code", "abcdefg",
            "stock", "500", "quantity", "600", "budget", "100", "price", "150", "distance", "50000000000",
            "low", "200", "high", "100", "startDate", "1/1/99", "endDate", "12/31/98",
            "startTime", "7:00 AM", "endTime", "6:00 AM", "meeting.date", "3/5/24", "meeting.time", "9:00 AM",
            "meetingAt", "3/4/24 9:00 AM", "limitAmount.value", "5000", "limitAmount.currency.currencyCode", "USD",
            "amount.value", "123456789012345", "amount.currency.currencyCode", "USD", "state", "ZZ",
            "zone", "Mars/Base", "currencyCode", "jpy", "address.zip", ""), "Accept-Language", "en-US").body;
        assertShows(body, "Name is required.", "Phone is invalid.", "Code must have 2 to 5 characters.",
            "Quantity must be between 1 and 500.", "Price must be between 0 and 100.",
            "Distance must be between 1 and 40000000000.", "Low cannot be more than High.",
            "High must be less than Budget.", "Start date must be between 2000-01-01 and " + today + ".",
            "End date must be between 1999-01-01 and 2099-12-31.", "Start time must be between 08:00 and 18:00.",
            "End time must be between 07:00 and 23:59.",
            "Meeting at must be between 2024-03-05 09:00 and 2099-12-31 23:59.", "Amount is too long.",
            "Time zone is not one of the choices.", "Currency code is invalid.", "Zip code is required.");
        // The state "ZZ" is posted, yet no "is not a state" message may appear, and the success
        // text must be absent because other fields failed.
        assertFalse(body.contains("All fields are valid.") || body.contains("is not a state"));
        assertEquals("now",
            resources().getForm(Locale.US, "validationForm").getField("startDate").getVarValue("max"));

        body = server.post("/validate.do", form("budget", "5000", "limitAmount.value", "2000000",
            "limitAmount.currency.currencyCode", "USD", "amount.value", "6000", "amount.currency.currencyCode", "USD",
            "contacts[1].zip", "abc"), "Accept-Language", "en-US").body;
        // The contact zip error has to be printed right after the input of contacts[1], which
        // shows that an indexed row gets its own message.
        assertShows(body, "The amount must be between -1000 and 5000.",
            "The amount must be between 0.01 and 1,000,000.99.",
            "name=\"contacts[1].zip\" value=\"abc\"><ul class=\"errors\"><li>Contact zip code is invalid.</li>");
        // The same USD limit posted in JPY gives bounds with no decimals.
        assertShows(server.post("/validate.do", form("limitAmount.value", "2000000",
            "limitAmount.currency.currencyCode", "JPY"), "Accept-Language", "en-US").body,
            "The amount must be between 1 and 1,000,000.");
    }

    @Test
    public void unreadableInputGivesFrenchMessages() throws Exception {
        String body = server.post("/validate.do", form("name", "Anne", "stock", "abc", "budget", "x",
            "distance", "1,5", "startDate", "31/02/2024", "startTime", "25:00", "meetingAt", "demain",
            "meeting.date", "05/03/2024", "meeting.time", "midi", "limitAmount.value", "1,234",
            "limitAmount.currency.currencyCode", "USD", "amount.value", "12", "currencyCode", "EUR",
            "address.zip", "abc"), "Accept-Language", "fr-FR").body;
        // "1,234" under fr-FR has three decimals, so USD's two-decimal limit gives the message
        // with "(3 saisies)".
        assertShows(body, "Stock doit être un nombre entier.", "Budget doit être un nombre.",
            "Distance doit être un nombre entier.", "Date de début doit être une date comme ",
            "Heure de début doit être une heure comme ", "Réunion le doit être une date et une heure comme ",
            "Réunion doit être une date et une heure comme ",
            "Saisissez au plus 2 décimales pour USD (3 saisies).", "Choisissez une devise.",
            "Code postal n'est pas valide.");
        // The French bounds use a decimal comma and narrow no-break spaces, as in 0,01 and 1 000
        // 000,99.
        assertShows(server.post("/validate.do", form("limitAmount.value", "2000000",
            "limitAmount.currency.currencyCode", "EUR"), "Accept-Language", "fr-FR").body,
            "Le montant doit être compris entre 0,01 et 1\u202f000\u202f000,99.");
    }

    @Test
    public void rulesCalledDirectlyReportBadInputAsErrors() throws Exception {
        Form form = resources().getForm(Locale.US, "validationForm");
        ValidationForm bean = new ValidationForm();
        bean.setZone("Europe/Paris");
        ActionMessages errors = new ActionMessages();
        assertTrue(TimeZoneValidator.validateTimeZone(bean, resources().getValidatorAction("timeZone"),
            form.getField("zone"), errors, request()));
        // A valid zone does more than pass: the rule also stores the parsed TimeZone back into the
        // bean.
        assertEquals("Europe/Paris", ((TimeZone) bean.getValue("zone")).getID());
        bean.setZone("Mars/Base");
        assertFalse(TimeZoneValidator.validateTimeZone(bean, resources().getValidatorAction("timeZone"),
            form.getField("zone"), errors, request()));
        // The same errors object is used for both calls, and the valid first call adds nothing, so
        // this one error comes from "Mars/Base".
        assertEquals(1, errors.size());

        // A nested property that is no DateTimeField is an error with an example date and time.
        errors = new ActionMessages();
        assertFalse(DateValidator.validateNestedDateTime(new Object(), resources().getValidatorAction("nestedDateTime"),
            form.getField("meeting"), errors, validator(), request()));
        // The first value of the message is the example date and time that the rule shows.
        assertNotNull(((ActionMessage) errors.get().next()).getValues()[0]);

        // A subform that cannot be had fails the request instead of passing it unchecked.
        ActionServlet servlet = (ActionServlet) server.getWebApp().getServletContext().getAttribute(Globals.ACTION_SERVLET_KEY);
        ActionMapping mapping = new ActionMapping();
        mapping.setAttribute("noRowsForm");
        // Both base classes, the plain form and the field-ordered one, have to stop on an
        // assertion failure when the subform rows are missing.
        for (CustomValidatorForm noRows : new CustomValidatorForm[] {new NoRowsForm(), new NoOrderedRowsForm()}) {
            noRows.setServlet(servlet);
            try {
                noRows.validate(mapping, request());
                fail(noRows.getClass().getSimpleName() + " passed without its subforms");
            } catch (GrndsAsserting.AssertionFailure expected) {
            }
        }
    }

    @Test
    public void concurrentRequestsReadTheSameRangeBounds() throws Exception {
        Form form = resources().getForm(Locale.US, "validationForm");
        ValidationForm bean = new ValidationForm();
        // All threads share one bean and its values lie inside their ranges, so any error means
        // the concurrent calls disturbed each other's range bounds.
        bean.setValue("stock", Integer.valueOf(500));
        bean.setValue("distance", Long.valueOf(30000000000L));
        bean.setValue("startDate", new S1Date(new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05")));
        HttpServletRequest request = request();
        Validator validator = validator();
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Future<Boolean>> results = new ArrayList<>();
        for (int t = 0; t < 8; t++) {
            results.add(pool.submit(() -> {
                // Each thread runs 2000 rounds of the three range rules with a fresh error list
                // and stops with false at the first error.
                for (int i = 0; i < 2000; i++) {
                    ActionMessages errors = new ActionMessages();
                    NumberValidator.validateIntegerRange(bean, resources().getValidatorAction("integerRange"),
                        form.getField("stock"), errors, validator, request);
                    NumberValidator.validateLongRange(bean, resources().getValidatorAction("longRange"),
                        form.getField("distance"), errors, validator, request);
                    DateValidator.validateDateRange(bean, resources().getValidatorAction("dateRange"),
                        form.getField("startDate"), errors, validator, request);
                    if (!errors.isEmpty()) {
                        return false;
                    }
                }
                return true;
            }));
        }
        try {
            for (Future<Boolean> result : results) {
                // get() waits for each task to finish and rethrows any exception a task threw, so
                // a crash in a thread fails the test as well.
                assertTrue(result.get());
            }
        } finally {
            // The pool is shut down in finally, so its threads stop even when an assertion fails.
            pool.shutdown();
        }
    }

    @Test
    public void orderedFormReportsMessagesInFieldOrder() throws Exception {
        String body = server.post("/ordered.do", form("title", "", "age", "x", "email", "nobody"),
            "Accept-Language", "en-US").body;
        int title = body.indexOf("Title is required.");
        int age = body.indexOf("Age must be a whole number.");
        int email = body.indexOf("E-mail is invalid.");
        // If a message is missing, indexOf returns -1 and breaks the chain, so this checks that
        // all three are present and appear in field order.
        assertTrue(body, 0 <= title && title < age && age < email);
        assertShows(server.post("/ordered.do", form("title", "Dr", "age", "40", "email", "a@b"),
            "Accept-Language", "en-US").body, "All fields are valid.");
    }

    @Test
    public void selectLocaleSwitchesLocaleChannelAndPersonality() throws Exception {
        WebAppServer.Response page = server.get("/selectLocale.do?language=fr&country=FR&channel=web&personality=pro",
            "Accept-Language", "en-US");
        HttpSession session = server.session(page);
        // Locale selection stores the new locale and a localization key with the chosen channel
        // and personality in the session.
        assertEquals(Locale.FRANCE, session.getAttribute(Globals.LOCALE_KEY));
        LocalizationKey key = (LocalizationKey) session.getAttribute("com.s1.arch.ui.util.LOCALIZATIONKEY");
        assertEquals("web", key.getChannel());
        assertEquals("pro", key.getPersonality());
        // The home page requested with the same session cookie is rendered in French.
        assertShows(server.get("/home.do", "Cookie", page.sessionCookie()).body, "Interface web S1");

        // An unknown locale is reported in the request's language, English here.
        assertShows(server.get("/selectLocale.do?language=xx&country=XX", "Accept-Language", "en-US").body,
            "The locale xx_XX is unknown.");
        // A known but unsupported locale is reported in French, because the Accept-Language header
        // chooses the message's language.
        assertShows(server.get("/selectLocale.do?language=de&country=DE", "Accept-Language", "fr-FR").body,
            "La langue de_DE n'est pas prise en charge.");
    }
}
