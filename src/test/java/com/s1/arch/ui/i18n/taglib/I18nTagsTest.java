/*
 * Requests each sample action of /i18n in en-US and, where checked, in fr-FR through the
 * Accept-Language header, then looks for exact HTML fragments in the rendered page. Session ids
 * that URL rewriting adds are stripped first, so the links can be compared literally. One server
 * serves every test except the last. The last test starts its own server whose JSP servlet pools
 * tag handlers, sends the same request twice and stops that server in a finally block.
 */
package com.s1.arch.ui.i18n.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.s1.test.WebAppServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The i18n tags on the sample pages of /pages/i18n, reached through their actions and Tiles
 * definitions, in en_US and fr_FR.
 */
public class I18nTagsTest {

    @ClassRule
    public static final WebAppServer server = new WebAppServer();

    /** The page of the sample action, without the session ids that URL rewriting adds. */
    private static String page(String name, String language) throws Exception {
        // The Accept-Language header chooses the locale the tags render in. Any status other than
        // 200 fails here, before the page is searched.
        WebAppServer.Response response = server.get("/i18n/" + name + ".do", "Accept-Language", language);
        assertEquals(200, response.status);
        // Removes ";jsessionid=" and everything up to the next quote or '?'. For example,
        // href="/s1/i18n/text.do;jsessionid=abc?x=1" becomes href="/s1/i18n/text.do?x=1".
        return response.body.replaceAll(";jsessionid=[^\"?]*", "");
    }

    private static void assertHas(String page, String... fragments) {
        for (String fragment : fragments) {
            // The failure message includes the whole page, so a missing fragment can be compared
            // with what was actually rendered.
            assertTrue(fragment + " in\n" + page, page.contains(fragment));
        }
    }

    @Test
    public void textTagsFormatTranslateAndMarkTheirFields() throws Exception {
        // Text fields show their formatted value with the required-field indicator, and the output
        // tags show the formatted, unformatted and "not available" (--) forms of the same phone
        // number.
        String en = page("text", "en-US");
        assertHas(en,
            "<span class='no-error'><input type=\"text\" name=\"phone\" value=\"(555) 123-4567\" title=\"Phone\"> * </span>",
            "<input type=\"text\" name=\"greeting\" value=\"Welcome\"> &#176; </span>",
            "<span class='no-error'><textarea name=\"notes\">Two lines\nof notes</textarea> * </span>",
            "<span id=\"textOutput\">(555) 123-4567</span>",
            "<span id=\"unformatted\">555-123-4567</span>",
            "<span id=\"textNA\">--</span>",
            "<span id=\"textOutputPrv\">555.123.4567</span>",
            "<span id=\"msgCode\">Welcome</span>",
            "<span id=\"messages\">S1 web UI</span>");
        // In French, only the translated texts are checked: the greeting value and the two message
        // tags.
        String fr = page("text", "fr-FR");
        assertHas(fr, "name=\"greeting\" value=\"Bienvenue\"", "<span id=\"msgCode\">Bienvenue</span>",
            "<span id=\"messages\">Interface web S1</span>");
    }

    @Test
    public void typedInputsShowValuesSymbolsAndIndicators() throws Exception {
        String en = page("inputs", "en-US");
        // The quantity value 1,500 exceeds its limit of 1000. Its wrapper switches from no-error
        // to input-error, and the message appears both as the title and as the text, before the
        // format hint.
        assertHas(en,
            "<span class='no-error'><input type=\"text\" name=\"birthDate\" value=\"3/5/24\"> * MM/DD/YY</span>",
            "<input type=\"text\" name=\"meetingAt\" value=\"3/5/24 2:30 PM\">MM/DD/YY HH:MM AM/PM</span>",
            "<input type=\"text\" name=\"startTime\" value=\"2:30 PM\">HH:MM AM/PM</span>",
            "<input type=\"text\" name=\"rate\" value=\"-1,234.50\">#,###.##</span>",
            "<span class='input-error'><input type=\"text\" name=\"quantity\" value=\"1,500\"> * "
                + "<span class=\"error-text\" message-type=\"errorOn\" title=\"Enter at most 1000 items.\">"
                + "Enter at most 1000 items.</span>#,###</span>",
            "<input type=\"text\" name=\"population\" value=\"1,234,567,890\">#,###</span>",
            "<input type=\"text\" name=\"amount.value\" value=\"1,234.50\">USD#,###.##</span>");
        // The same date renders as 3/5/24 in en-US and as 05/03/2024 in fr-FR, with a JJ/MM/AAAA
        // hint. The time renders on a 24-hour clock: 14:30 instead of 2:30 PM.
        String fr = page("inputs", "fr-FR");
        assertHas(fr, "name=\"birthDate\" value=\"05/03/2024\"> * JJ/MM/AAAA</span>",
            "name=\"startTime\" value=\"14:30\">HH:MM</span>", "title=\"Saisissez au plus 1000 articles.\"");
    }

    @Test
    public void outputsFormatValuesAndMarkNegativeOnes() throws Exception {
        String en = page("outputs", "en-US");
        // Negative decimal and money values are wrapped in a span of class neg. The same
        // percentage shows as 12.50% from one tag and 12.5% from the other.
        assertHas(en,
            "<span id=\"dateOutput\">3/5/24</span>",
            "<span id=\"sampleFormat\">12/31/05</span>",
            "<span id=\"dateTimeOutput\">Mar 5, 2024 2:30 PM</span>",
            "<span id=\"timeOutput\">2:30 PM</span>",
            "<span id=\"timeZoneOutput\">Pacific Standard Time  -  America/Los_Angeles</span>",
            "<span id=\"decimalOutput\"><span class=\"neg\">-1,234.50</span></span>",
            "<span id=\"integerOutput\">1,500</span>",
            "<span id=\"longOutput\">1,234,567,890</span>",
            "<span id=\"pctOutput\">12.50%</span>\n  (<span id=\"pctOutputId\">12.5%</span>)",
            "<span id=\"moneyOutput\"><span class=\"neg\">USD -1,234.50</span></span>\n"
                + "  (<span id=\"moneyOutputId\">USD -1,234.50</span>)",
            "<span id=\"writeZeroMoney\">USD 0.00</span>",
            "<span id=\"currencyOutput\">USD</span>");
        String fr = page("outputs", "fr-FR");
        // The sample format date changes from 12/31/05 to 31/12/2005 in fr-FR.
        assertHas(fr, "<span id=\"dateOutput\">05/03/2024</span>", "<span id=\"timeOutput\">14:30</span>",
            "<span id=\"sampleFormat\">31/12/2005</span>");
    }

    @Test
    public void countryTagsListAndNameCountries() throws Exception {
        String en = page("countries", "en-US");
        // The region select lists its states under a separator option with an empty value, titled
        // by the country name, and keeps the stored codes FRA and CA selected.
        assertHas(en,
            "<select name=\"country\"><option value=\"\">Select a country</option>",
            "<option value=\"FRA\" selected=\"selected\">France</option>",
            "<select name=\"region\"><option value=\"\">Select a state or province</option>",
            "<option value=\"\">-----------United States-------------</option>",
            "<option value=\"CA\" selected=\"selected\">California</option>",
            "Description: <span class=\"label\">United States</span>",
            "Short name: <span class=\"label\">Canada</span>");
        String fr = page("countries", "fr-FR");
        // Country names and option labels are translated, while the stored codes stay the same.
        assertHas(fr, "<option value=\"\">Choisissez un pays</option>",
            "<option value=\"CA\" selected=\"selected\">Californie</option>",
            "Description: <span class=\"label\">États-Unis</span>");
    }

    @Test
    public void linksAndPageUtilitiesReadTheTilesAttributes() throws Exception {
        String en = page("links", "en-US");
        // The body attributes, the link title, the image-map areas and the help link are filled in
        // from the Tiles attributes of the links page.
        assertHas(en,
            "<body bgcolor=\"#ffffff\" background=\"/s1/images/background.gif\" marginwidth=\"0\" text=\"#000000\""
                + " link=\"#0000cc\" vlink=\"#551a8b\" alink=\"#ff0000\">",
            "<h1>Links and page utilities</h1>",
            "<a href=\"/s1/i18n/text.do\" title=\"Text tags\">Text tags</a>",
            "<area shape=\"rect\" coords=\"0,0,9,9\" href=\"/s1/i18n/text.do\" title=\"Text tags\" alt=\"Text tags\">",
            "<area shape=\"rect\" coords=\"10,0,19,9\" href=\"/s1/help?page=/pages/i18n/links.jsp\"",
            "Default locale: en_US</p>");
    }

    /** A JSP container that pools tag handlers reuses them on the next request. */
    @Test
    public void pooledLinkTagsResolveTheirTitleOnEachUse() throws Exception {
        // deleteOnExit removes the temporary descriptor when the JVM exits.
        File pooling = File.createTempFile("pooling", ".xml");
        pooling.deleteOnExit();
        // This override descriptor redefines the servlet named jsp with enablePooling set to true,
        // so tag handlers are reused from one request to the next.
        Files.write(pooling.toPath(), ("<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"3.1\">"
            + "<servlet><servlet-name>jsp</servlet-name>"
            + "<servlet-class>org.eclipse.jetty.jsp.JettyJspServlet</servlet-class>"
            + "<init-param><param-name>enablePooling</param-name><param-value>true</param-value></init-param>"
            + "</servlet></web-app>").getBytes(StandardCharsets.UTF_8));
        // A separate server is started with the override descriptor, so the shared server of the
        // other tests keeps its own JSP settings.
        WebAppServer pooled = new WebAppServer(webApp -> webApp.addOverrideDescriptor(pooling.getPath())).start();
        try {
            // Two requests are sent, so the second one renders with tag handlers already used by
            // the first. Each response must still show the title Text tags.
            for (int i = 0; i < 2; i++) {
                String links = pooled.get("/i18n/links.do", "Accept-Language", "en-US").body
                    .replaceAll(";jsessionid=[^\"?]*", "");
                assertHas(links, "<a href=\"/s1/i18n/text.do\" title=\"Text tags\">Text tags</a>",
                    "<area shape=\"rect\" coords=\"0,0,9,9\" href=\"/s1/i18n/text.do\" title=\"Text tags\"",
                    "Default locale: en_US</p>");
            }
        } finally {
            // Stopping the server in finally frees it even when an assertion fails.
            pooled.stop();
        }
    }
}
