/*
 * Checks ContextSharingHelper: which session and thread-context attributes of a signed-in user are
 * collected for sharing, each tagged with the user's identity, and how the destination URL on a
 * peer application is built. The Caller servlet, mapped at a secure path, runs both helper calls
 * inside a real request. It stores the collected list in the static field and writes the URL as
 * the response body, so one request yields both for inspection.
 */
package com.s1.arch.ui.contextsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.s1.arch.contextsharing.ContextAttributeValue;
import com.s1.arch.contextsharing.ContextAttributeValueList;
import com.s1.arch.security.principal.PrincipalException;
import com.s1.arch.utilities.AffiliateInfo;
import com.s1.arch.utilities.ObjectId;
import com.s1.test.WebAppServer;

import org.junit.ClassRule;
import org.junit.Test;

/** The attributes and the destination URL that a signed-in user's request shares. */
public class ContextSharingHelperTest {

    @ClassRule
    public static final WebAppServer server = new WebAppServer(webApp -> webApp.addServlet(Caller.class, "/secure/contextsharing.do"));
    /**
     * Static so the test can read what the servlet wrote while serving the request. Each Caller
     * request overwrites it, except when collection throws.
     */
    static ContextAttributeValueList shared;

    /** Shares the context as a context-sharing action would, and answers the URL to go on to. */
    public static class Caller extends HttpServlet {
        protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
            try {
                shared = ContextSharingHelper.getContextAttributes(getServletContext(), request.getSession());
            } catch (PrincipalException e) {
                throw new ServletException(e);
            }
            response.getWriter().print(ContextSharingHelper.generateDestinationUrl(request.getParameter("host"),
                request.getParameter("application"), request.getParameter("path"), null,
                request.getParameter("request-parameters"), request.getParameter("token")));
        }
    }

    private static String signedIn(String user) throws Exception {
        String cookie = server.signIn(user, user + "-pw", "").sessionCookie();
        server.get("/logon/signIn.do", "Cookie", cookie);
        return cookie;
    }

    /**
     * Each value holds Java-serialized bytes, and reading them back gives the original object.
     */
    private static Object read(ContextAttributeValue value) throws Exception {
        return new ObjectInputStream(new ByteArrayInputStream(value.getValue())).readObject();
    }

    @Test
    public void sharesTheAttributesThatWebXmlNamesWithTheCallersIdentity() throws Exception {
        String cookie = signedIn("john");
        // The affiliates visit puts active_affiliate on the session, so there is an affiliate to
        // share.
        server.get("/secure/affiliates.do", "Cookie", cookie);
        String url = server.get("/secure/contextsharing.do?host=http://peer:8080&application=peer&path=/home.do"
            + "&request-parameters=a&token=t1", "Cookie", cookie).body;
        // The URL is the host, then the application as a path segment, then
        // contextsharinghandler.do. Token, path and request-parameters follow as query parameters,
        // each URL-encoded, for example "/home.do" as %2Fhome.do.
        assertEquals("http://peer:8080/peer/contextsharinghandler.do?token=t1&path=%2Fhome.do&request-parameters=a", url);
        // a path with a query and a list of several pairs reach the destination whole
        assertEquals("http://peer:8080/contextsharinghandler.do?token=t2&path=%2Fhome.do%3Ftab%3D2"
            + "&request-parameters=a%3D1%26b%3D2", ContextSharingHelper.generateDestinationUrl(
                "http://peer:8080", null, "/home.do?tab=2", null, "a=1&b=2", "t2"));

        // Session attributes come first, then thread-context ones, each in the order of the
        // published lists. The type and the name are joined by a space.
        String[] names = { "ARCCtxCatSesn active_affiliate", "ARCCtxCatSesn org.apache.struts.action.LOCALE",
            "ARCCtxCatTCxt locale", "ARCCtxCatTCxt ChannelName" };
        assertEquals(names.length, shared.size());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], shared.get(i).getType() + " " + shared.get(i).getName());
            // Every entry carries the signed-in user's identity, object id IDN1.
            assertEquals(new ObjectId("IDN1"), shared.get(i).getIdentity().getObjectId());
        }
        assertEquals("BANK1", ((AffiliateInfo) read(shared.get(0))).getAffiliateId());
        assertEquals(Locale.US, read(shared.get(1)));
        assertEquals(Locale.US, read(shared.get(2)));
        assertEquals("Web", read(shared.get(3)));

        // A user with no identity on the Web channel makes collection fail, and the reason reaches
        // the page.
        String page = server.get("/secure/contextsharing.do", "Cookie", signedIn("guest")).body;
        assertTrue(page, page.contains("No identity for guest on channel Web"));
    }
}
