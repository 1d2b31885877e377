/*
 * Renders the sample pages of the html, bean and util tags in en-US, then checks exact fragments,
 * row order and row stripes. The sorting, paging and tunneling tests send follow-up requests with
 * the first response's session cookie. Some tests drive tag and paging classes directly on mock
 * requests instead: the write tag on a page context built from the server's jsp servlet, and the
 * pager form and CustomAction, shared with a second thread. One test sets a system property only
 * for the duration of one request.
 */
package com.s1.arch.ui.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;

import com.s1.arch.ui.ListPagingForm;
import com.s1.arch.ui.ListPagingSubForm;
import com.s1.arch.ui.action.CustomAction;
import com.s1.arch.ui.taglib.bean.CustomWriteTag;
import com.s1.sample.Account;
import com.s1.struts.test.utils.DummyHttpServletResponse;
import com.s1.struts.test.utils.MockHttpServletRequest;
import com.s1.test.WebAppServer;

import org.apache.struts.action.ActionMapping;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The html, bean and util tags, sorting, paging and tunneling, on the sample pages.
 */
public class TagPagesTest {

    /**
     * One server serves every request of the class.
     */
    @ClassRule
    public static final WebAppServer server = new WebAppServer();

    /**
     * headers holds flat name/value pairs. An Accept-Language of en-US is appended to them, so
     * every page renders in en_US. The body is used as the message when the status is not 200.
     */
    private static WebAppServer.Response get(String path, String... headers) throws Exception {
        String[] all = Arrays.copyOf(headers, headers.length + 2);
        all[headers.length] = "Accept-Language";
        all[headers.length + 1] = "en-US";
        WebAppServer.Response page = server.get(path, all);
        assertEquals(page.body, 200, page.status);
        return page;
    }

    private static void assertContains(String body, String... parts) {
        for (String part : parts) {
            assertTrue(part + " in " + body, body.contains(part));
        }
    }

    /** The texts of the first cells of the table rows, or of the list items. */
    private static List<String> names(String body) {
        List<String> names = new ArrayList<String>();
        // Captures the first word after a <tr ...><td> or an <li>, provided it is followed by '<'.
        // For example, <tr class="odd"><td>Alice</td> yields Alice.
        Matcher m = Pattern.compile("<(?:tr[^>]*><td|li)>(\\w+)<").matcher(body);
        while (m.find()) {
            names.add(m.group(1));
        }
        return names;
    }

    @Test
    public void formFieldsShowTheFormattedValuesWithIndicatorsAndHints() throws Exception {
        String body = get("/html/fields.do").body;
        // The amount field keeps the raw input -50.25, which breaks its minimum, next to the
        // format hint 1,234.56. The password field gets a successOn span, and both error summaries
        // appear.
        assertContains(body,
            "<input type=\"text\" name=\"amount\" value=\"-50.25\"> * <span class=\"error-text\""
                + " message-type=\"errorOn\" title=\"The amount must be at least 100\">"
                + "The amount must be at least 100</span>1,234.56</p>",
            "<input type=\"text\" name=\"startDate\" value=\"3/5/18\">MM/DD/YY</p>",
            "Amount as written: <span class=\"neg\">-50.25</span>",
            "<input type=\"password\" name=\"secret\" value=\"s3cret\"><span class=\"error-text\""
                + " message-type=\"successOn\"",
            "<input type=\"file\" name=\"upload\" value=\"\"> * </p>",
            "<option value=\"EUR\" selected=\"selected\">EUR</option>",
            "</select> * </p>",
            "Hints: 12/31/05 | MM/DD/YY | 1,234.56.</p>",
            "<input type=\"text\" name=\"address.zip\" value=\"90210-1234\">",
            "The amount has errors.", "Other fields have errors.");
        // The password summary must not appear.
        assertFalse(body, body.contains("The password has errors."));
    }

    @Test
    public void countryStateAndRegionSelectsListTheirOptions() throws Exception {
        String body = get("/html/regions.do").body;
        // Both state and province selects are checked. Where a separator option has the value -1,
        // that separator itself can be the selected option, as in the last fragment.
        assertContains(body,
            "<select name=\"country\"><option value=\"\">Select a country</option>",
            "<option value=\"FRA\" selected=\"selected\">France</option>",
            "<option value=\"\">Select a state</option>\r\n<option value=\"AL\">Alabama</option>",
            "<option value=\"TX\" selected=\"selected\">Texas</option>",
            "<option value=\"\">-----------Canada-------------</option>",
            "<option value=\"QC\" selected=\"selected\">Quebec</option>",
            "<span class='no-error'><select name=\"region\"><option value=\"\">Select a province</option>"
                + "\r\n<option value=\"-1\">-----------Canada-------------</option>"
                + "\r\n<option value=\"AB\">Alberta</option>",
            "<option value=\"\">Select a state</option>"
                + "\r\n<option value=\"-1\" selected=\"selected\">-----------United States----");
        // No option tag may be closed twice.
        assertFalse(body, body.contains("</option></option>"));
    }

    @Test
    public void beanTagsFormatAndWriteAnyBean() throws Exception {
        String body = get("/bean/tags.do").body;
        // Bean tags format a negative balance with the neg span, write a date as Mar 5, 2018, and
        // resolve country and state codes to names.
        assertContains(body, "Balance: <span class=\"neg\">-50.25</span>", "Opened: Mar 5, 2018",
            "Name: Bob", "Nickname: Bobby", "Country: United States", "State: TX, Texas");
    }

    @Test
    public void writeTagUsedAgainKeepsNoSpanOrFilterOfItsLastUse() throws Exception {
        // Gets a page context from the server's jsp servlet, on a mock request and response,
        // without a session and with an 8192-byte buffer.
        PageContext pc = JspFactory.getDefaultFactory().getPageContext(
            server.getWebApp().getServletHandler().getServlet("jsp").getServlet(),
            new MockHttpServletRequest(), new DummyHttpServletResponse(), null, false, 8192, true);
        // pushBody redirects the tag's output into a BodyContent, which is read back at the end
        // through out.getString().
        BodyContent out = pc.pushBody();
        HashMap<String, Object> formatted = new HashMap<String, Object>();
        // The formatted values hold markup with the neg span style and filtering turned off, so
        // that markup is written unescaped. The bean itself holds "<i>".
        formatted.put("text", "<b>-1</b>");
        formatted.put("text.spanStyle", "neg");
        formatted.put("text.filter", Boolean.FALSE);
        pc.setAttribute("row" + Constants.FORMATTED_VALUES, formatted);
        pc.setAttribute("row", Collections.singletonMap("text", "<i>"));
        CustomWriteTag write = new CustomWriteTag();
        write.setPageContext(pc);
        write.setName("row");
        write.setProperty("text");
        // The first use writes the formatted value inside the span. After the formatted values are
        // removed, the second use must fall back to the bean's value, escaped and without the
        // span, so nothing remains from the first use.
        write.doStartTag();
        pc.removeAttribute("row" + Constants.FORMATTED_VALUES);
        write.doStartTag();
        assertEquals("<span class=\"neg\"><b>-1</b></span>&lt;i&gt;", out.getString());
    }

    @Test
    public void utilTagsWriteIndicatorsCacheHeadersAndStripes() throws Exception {
        get("/util/tags.do");
        WebAppServer.Response page = get("/util/tags.do");
        // A separate connection reads the response headers, since Cache-Control is expected as
        // three separate header values.
        HttpURLConnection con = (HttpURLConnection) new URL(server.url("/util/tags.do")).openConnection();
        con.setRequestProperty("Accept-Language", "en-US");
        // The values are copied into a new list before sorting, because the list that
        // getHeaderFields returns may not be modifiable. Sorting makes the comparison independent
        // of the header order.
        List<String> cacheControl = new ArrayList<String>(con.getHeaderFields().get("Cache-Control"));
        Collections.sort(cacheControl);
        assertEquals(Arrays.asList("max-age=1800", "must-revalidate", "private"), cacheControl);
        // The page repeats the cache header in a META tag, and shows indicators and error spans
        // for the checkbox, password and select fields.
        assertContains(page.body,
            "<META HTTP-EQUIV=\"Cache-Control\" CONTENT=\"private, must-revalidate\">",
            "<input type=\"checkbox\" name=\"agree\" value=\"on\"> * <span class=\"error-text\""
                + " message-type=\"errorOn\" title=\"Please accept the terms\">",
            "<input type=\"password\" name=\"secret\" value=\"\"> * <span class=\"error-text\""
                + " message-type=\"successOn\"",
            "<span class='no-error'><select name=\"color\"><option value=\"red\">Red</option>"
                + "<option value=\"blue\">Blue</option></select> * </span>",
            "<table id=\"accounts\">", "<tr class=\"even\"><td colspan=\"2\">Five accounts</td></tr>");
        // Captures each data row's class and its second cell, so the stripes can be checked
        // together with the row colours.
        Matcher rows = Pattern.compile("<tr class=\"(\\w+)\"><td>\\w+</td><td>(\\w+)</td>").matcher(page.body);
        StringBuilder stripes = new StringBuilder();
        while (rows.find()) {
            stripes.append(rows.group(1)).append(' ').append(rows.group(2)).append(", ");
        }
        // Row classes alternate odd and even starting with odd, while the colours cycle red,
        // green, blue. After five rows the pattern is odd red … odd green.
        assertEquals("odd red, even green, odd blue, even red, odd green, ", stripes.toString());
    }

    @Test
    public void sortLinksSortAscendingDescendingAndBySecondaryKey() throws Exception {
        // Sorts by city in descending order, with empty secondary parameters.
        String body = get("/accounts/sorted.do?sortGroup=accounts&sortBy=city&sortOrder=dsc"
            + "&secondarySortOrder=&secondarySortBy=").body;
        assertEquals(Arrays.asList("Frank", "Ivan", "Dave", "Judy", "Alice", "Carol", "Grace",
            "Mallory", "Bob", "Eve", "Heidi", "Oscar"), names(body));
        // The city header links to the opposite order, asc, and shows the descending arrow. The
        // name header links to asc and has no arrow.
        assertContains(body, "?sortGroup=accounts&sortBy=city&sortOrder=asc&secondarySortOrder="
            + "&secondarySortBy=#accounts\" title=\"\">City</a>&nbsp;<img src=\"/s1/images/arrow_d.gif\""
            + " alt=\"Sorted descending\">",
            "?sortGroup=accounts&sortBy=name&sortOrder=asc&secondarySortOrder=&secondarySortBy=\""
            + " title=\"Sort by name\">Name</a></th>");

        // With city ascending and name as a descending secondary key, the order is expected to be
        // exactly the reverse of the list above.
        body = get("/accounts/sorted.do?sortGroup=accounts&sortBy=city&sortOrder=asc"
            + "&secondarySortBy=name&secondarySortOrder=dsc").body;
        assertEquals(Arrays.asList("Oscar", "Heidi", "Eve", "Bob", "Mallory", "Grace", "Carol",
            "Alice", "Judy", "Dave", "Ivan", "Frank"), names(body));
        // The city link now offers dsc, and the name header shows the descending arrow because
        // name is the descending secondary key.
        assertContains(body, "sortBy=city&sortOrder=dsc&",
            "sortBy=name&sortOrder=asc&secondarySortOrder=&secondarySortBy=\" title=\"Sort by name\">"
            + "Name</a>&nbsp;<img src=\"/s1/images/arrow_d.gif\"");

        // No sortOrder is given for balance. Only the first three names are checked, and the
        // balance link on the page carries sortOrder=asc.
        body = get("/accounts/sorted.do?sortGroup=accounts&sortBy=balance").body;
        assertEquals(Arrays.asList("Bob", "Frank", "Judy"), names(body).subList(0, 3));
        assertContains(body, "sortBy=balance&sortOrder=asc&");
    }

    @Test
    public void pagedListPagesThroughItsItems() throws Exception {
        // The first page shows items 1 to 5 of 12, and its next link asks for offset 5.
        WebAppServer.Response first = get("/accounts/paged.do");
        assertEquals(Arrays.asList("Carol", "Frank", "Bob", "Judy", "Alice"), names(first.body));
        assertContains(first.body, "From item 1 of 12, 5 a page", "href=\"paged.do?accounts.offset=5\"");

        String cookie = first.sessionCookie();
        // The offset counts from 0 while the page shows positions from 1. Offset 10 therefore
        // shows items 11 and 12, the last two.
        String last = get("/accounts/paged.do?accounts.offset=10", "Cookie", cookie).body;
        assertEquals(Arrays.asList("Mallory", "Heidi"), names(last));
        assertContains(last, "From item 11 of 12");

        // Offset 12 equals the item count and lies past the last item, so the pager falls back to
        // the first page.
        String outOfRange = get("/accounts/paged.do?accounts.offset=12", "Cookie", cookie).body;
        assertContains(outOfRange, "From item 1 of 12");
    }

    /** A request for the pager's offset, with the pager's item count in its session. */
    private static MockHttpServletRequest pagingRequest(String offsetParameter, String offset) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setParameter(offsetParameter, offset);
        // The item count is stored in the session under the parameter name with offset replaced by
        // numItems. For example, accounts.offset leads to accounts.numItems = 12.
        request.getSession().setAttribute(offsetParameter.replace("offset", "numItems"), 12);
        return request;
    }

    /** The paging form of a mapping, reset and validated for the request as Struts does. */
    private static ListPagingForm pagingForm(ActionMapping mapping, MockHttpServletRequest request) {
        final ListPagingSubForm subForm = new ListPagingSubForm();
        // Resets and then validates the sub form, in the order Struts applies to a form before an
        // action runs.
        subForm.reset(mapping, request);
        subForm.validate(mapping, request);
        return new ListPagingForm() {
            {
                pager = subForm;
            }
        };
    }

    @Test
    public void pagerOfAMappingWithoutParameterReadsTheDefaultOffset() {
        MockHttpServletRequest request = pagingRequest("pager.offset", "5");
        // A mapping with no parameter makes the pager use the pager prefix. The offset read from
        // pager.offset is put back on the request as the Integer 5.
        pagingForm(new ActionMapping(), request);
        assertEquals(5, request.getAttribute("pager.offset"));
    }

    @Test
    public void requestsOnOneSharedActionPageWithTheirOwnPager() throws Exception {
        // A single CustomAction serves two requests. The main thread pages accounts from offset
        // 10, while the other thread pages the default pager from 0 and sets 30 items.
        final CustomAction action = new CustomAction();
        final ActionMapping accounts = new ActionMapping();
        accounts.setParameter("accounts");
        MockHttpServletRequest request = pagingRequest("accounts.offset", "10");
        action.performPaging(accounts, pagingForm(accounts, request), request, null);

        Thread other = new Thread(() -> {
            MockHttpServletRequest otherRequest = pagingRequest("pager.offset", "0");
            action.performPaging(new ActionMapping(), pagingForm(new ActionMapping(), otherRequest),
                otherRequest, null);
            action.setPagingNumTotalItems(30, otherRequest);
        });
        other.start();
        // join makes the other thread finish all its paging calls before the main thread
        // continues.
        other.join();

        // The main thread's results are expected to be offset 10, 5 items a page and 12 items in
        // its session, not the 0 or 30 from the other thread.
        action.setPagingNumTotalItems(12, request);
        assertEquals(Arrays.asList(10, 5, 12), Arrays.asList(action.getPagingFrom(),
            action.getPagingNumPageItems(), request.getAttribute("accounts.numItems")));
    }

    @Test
    public void tunnelingFormCarriesTheHolderPropertiesToThePageAndBack() throws Exception {
        // The holder's properties are shown as tunneled fields, tdata[0] to tdata[2].
        WebAppServer.Response first = get("/customer.do");
        assertContains(first.body, "name=\"tdata[0]\" value=\"Al\"",
            "name=\"tdata[1]\" value=\"true\" checked=\"checked\"", "name=\"tdata[2]\" value=\"Boston\"");

        // tdata[1] is left out, as a browser does for an unchecked box, so vip is saved as FALSE.
        // The brackets are URL-encoded as %5B and %5D.
        String body = get("/customer.do?save=Save&tdata%5B0%5D=Alf&tdata%5B2%5D=Paris",
            "Cookie", first.sessionCookie()).body;
        assertContains(body, "name=\"tdata[0]\" value=\"Alf\"",
            "<input type=\"checkbox\" name=\"tdata[1]\" value=\"true\">",
            "name=\"tdata[2]\" value=\"Paris\"");
        // Reads the customer from the server-side session, to check that the posted values were
        // saved into the holder itself.
        Account customer = (Account) server.session(first).getAttribute("customer");
        assertEquals("Alf", customer.getProperty("nickname"));
        assertEquals(Boolean.FALSE, customer.getProperty("vip"));
        assertEquals("Paris", customer.getAddress().getProperty("city"));

        // a tunneled property of a nested holder that the customer does not have is not saved
        System.setProperty("grnds.config.CS70.com.s1.sample.CustomerForm.tdata[3]", "branch.city");
        try {
            body = get("/customer.do?save=Save&tdata%5B0%5D=Ann&tdata%5B3%5D=Oslo",
                "Cookie", first.sessionCookie()).body;
        } finally {
            System.clearProperty("grnds.config.CS70.com.s1.sample.CustomerForm.tdata[3]");
        }
        // The nickname sent in the same request is still saved, even though tdata[3] is not.
        assertContains(body, "name=\"tdata[0]\" value=\"Ann\"");
        assertEquals("Ann", customer.getProperty("nickname"));
    }
}
