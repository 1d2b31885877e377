/*
 * Checks the affiliate actions. Listing puts the signed-in person's default affiliate and
 * affiliate list on the session and renders them, and switching makes another listed affiliate the
 * active one. Each test signs a user in and passes the logon step first, and the switching test
 * loads the list before it switches.
 */
package com.s1.arch.ui.action;

import static org.junit.Assert.assertTrue;

import com.s1.test.WebAppServer;

import org.junit.ClassRule;
import org.junit.Test;

/** The signed-in person's affiliates on the session, and switching the active one. */
public class AffiliateActionsTest {

    @ClassRule
    public static final WebAppServer server = new WebAppServer();

    /** The cookie of a session in which a user has signed in and passed the logon step. */
    private static String signedIn(String user) throws Exception {
        // The password is the user name plus "-pw", for example john-pw. The following visit to
        // signIn.do completes the logon step.
        String cookie = server.signIn(user, user + "-pw", "").sessionCookie();
        server.get("/logon/signIn.do", "Cookie", cookie);
        return cookie;
    }

    @Test
    public void putsTheDefaultAffiliateAndTheListOfThePersonOnTheSession() throws Exception {
        String page = server.get("/secure/affiliates.do", "Cookie", signedIn("john")).body;
        assertTrue(page, page.contains("<span id=\"active\">First Bank</span>"));
        // Options render in list order, Second Bank before First Bank, separated by blank lines.
        // The active affiliate for john is First Bank, which is not first in the list.
        assertTrue(page, page.contains(
            "<option value=\"AFF2\">Second Bank</option>\n\n<option value=\"AFF1\">First Bank</option>"));
        page = server.get("/secure/affiliates.do", "Cookie", signedIn("marie")).body;
        assertTrue(page, page.contains("<span id=\"active\">Second Bank</span>"));

        // A user with no default affiliate gets one error, and a session with nobody signed in
        // gets another.
        page = server.get("/secure/affiliates.do", "Cookie", signedIn("guest")).body;
        assertTrue(page, page.contains("Default Affiliate value could not be found"));
        String live = server.get("/logon/login.jsp").sessionCookie();
        page = server.get("/secure/affiliates.do", "Cookie", live).body;
        assertTrue(page, page.contains("No authenticated logon ID could be found"));
    }

    @Test
    public void switchesTheActiveAffiliateToAnotherOfTheList() throws Exception {
        String cookie = signedIn("john");
        server.get("/secure/affiliates.do", "Cookie", cookie);
        // Switching to a different member shows the confirmation page. Repeating the switch while
        // AFF2 is already active shows the plain list instead.
        String page = server.get("/secure/switchAffiliate.do?affiliateoid=AFF2", "Cookie", cookie).body;
        assertTrue(page, page.contains("<title>Active affiliate changed</title>"));
        assertTrue(page, page.contains("<span id=\"active\">Second Bank</span>"));
        page = server.get("/secure/switchAffiliate.do?affiliateoid=AFF2", "Cookie", cookie).body;
        assertTrue(page, page.contains("<title>Affiliates</title>"));

        // An id outside the session list is refused with its own name in the message. The next
        // switch to AFF2 shows the plain list, so the refusal left AFF2 active.
        page = server.get("/secure/switchAffiliate.do?affiliateoid=AFF9", "Cookie", cookie).body;
        assertTrue(page, page.contains("\"AFF9\" is not a member of the session's affiliate list"));
        page = server.get("/secure/switchAffiliate.do?affiliateoid=AFF2", "Cookie", cookie).body;
        assertTrue(page, page.contains("<title>Affiliates</title>"));
    }
}
