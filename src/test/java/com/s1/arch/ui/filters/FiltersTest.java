/*
 * Runs the web application in one embedded server for the whole class, with FilterProbe attached,
 * and drives the filters over real HTTP. After each request a test reads what the probe captured
 * in its static fields. during holds the thread context as the servlet saw it, after holds what
 * was left once the filter chain returned, and connection holds the database connection the
 * servlet got. Each request overwrites these fields, so a test must read them right after its own
 * request. Tests that change a system property clear it in a finally block so later tests see the
 * default again. Two helpers make a session marked live through /logon/ and find the server-side
 * Session behind a cookie.
 */
package com.s1.arch.ui.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.s1.arch.channel.ChannelType;
import com.s1.arch.utilities.ObjectId;
import com.s1.core.applicationregistry.ApplicationRegistry;
import com.s1.test.WebAppServer;

import org.eclipse.jetty.server.session.Session;
import org.eclipse.jetty.server.session.SessionData;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The filters as web.xml maps them, driven over HTTP.
 */
public class FiltersTest {

    /**
     * The ClassRule starts the server once before the first test and stops it after the last.
     * FilterProbe::setUp adds the recording filter and the probe servlet at one path per channel.
     */
    @ClassRule
    public static final WebAppServer server = new WebAppServer(FilterProbe::setUp);

    /** A session marked live by a request under /logon/; its cookie. */
    private static String liveSession() throws Exception {
        // The first request under /logon/ creates the session, and its Set-Cookie header carries
        // the new session cookie. The SESSION_EXISTS assertion further down shows that such a
        // request marks the session live.
        String cookie = server.get("/logon/probe.do").header("Set-Cookie");
        // Keeps only the name=value pair before the first ';' and drops attributes such as Path,
        // so the result can be sent back as a Cookie header. For example, "name=abc.n1; Path=/s1"
        // becomes "name=abc.n1".
        return cookie.substring(0, cookie.indexOf(';'));
    }

    private static Session session(String cookie) {
        // Takes the value after the first '='. For name=abc.n1 this gives abc.n1.
        String id = cookie.substring(cookie.indexOf('=') + 1);
        // The session handler knows the id without its suffix, so everything from the first '.' on
        // is cut and abc is looked up. The cookie value must contain a '.', or substring throws.
        return (Session) server.getWebApp().getSessionHandler().getSession(id.substring(0, id.indexOf('.')));
    }

    @Test
    public void exceptionBelowShowsTheErrorPage() throws Exception {
        // The fail parameter makes the probe servlet throw a ServletException with that text; the
        // '+' decodes to a space. The request is expected to come back as an error page with
        // status 200 that shows the message.
        WebAppServer.Response page = server.get("/probe.jsp?fail=Probe+failed");
        assertEquals(200, page.status);
        assertTrue(page.body, page.body.contains("<p id=\"errorMessage\">Probe failed</p>"));
    }

    @Test
    public void unreachableDatabaseShowsTheDatabaseDownPage() throws Exception {
        // In H2, IFEXISTS=TRUE refuses to open a database that does not already exist. The
        // in-memory database named here is never created, so getting a connection fails for this
        // request.
        System.setProperty("grnds.config.database.url", "jdbc:h2:mem:absent;IFEXISTS=TRUE");
        try {
            WebAppServer.Response page = server.get("/probe.jsp");
            assertTrue(page.body, page.body.contains("Database unavailable"));
            assertTrue(page.body, page.body.contains("The database is not available at the moment."));
            // The outer probe filter clears during before it calls the chain. An empty map
            // therefore means the probe servlet was never reached: the database-down page was
            // answered before it.
            assertTrue(FilterProbe.during.isEmpty());
        } finally {
            // Clearing the property in finally restores the normal database URL for the other
            // tests, even if an assertion above failed.
            System.clearProperty("grnds.config.database.url");
        }
    }

    @Test
    public void threadConnectionIsReleasedAfterTheRequest() throws Exception {
        assertEquals("probe", server.get("/probe.jsp").body);
        // The servlet stored the connection it got from ConnectionFactory. Once the response has
        // arrived, that connection is expected to be closed, so the filters release it after the
        // request.
        assertTrue(FilterProbe.connection.isClosed());
    }

    @Test
    public void browserActionRunsWithUserSessionRequestChannelApplicationAndAffiliate() throws Exception {
        // Three requests share one session. The first marks the session live, the second stores
        // the AFF2 affiliate in it through the affiliate parameter, and the third signs in as
        // marie through X-User and is the request that gets checked.
        String cookie = liveSession();
        server.get("/logon/probe.do?affiliate=yes", "Cookie", cookie);
        // Taken just before the checked request, so it is a lower bound for the RequestTime
        // recorded during that request.
        long before = System.currentTimeMillis();
        assertEquals("probe", server.get("/secure/probe.do", "Cookie", cookie, "X-User", "marie").body);

        assertEquals("marie", FilterProbe.during.get("LogonId"));
        assertEquals("marie", FilterProbe.during.get("AuthentLogonId"));
        assertEquals(Locale.FRANCE, FilterProbe.during.get("locale"));
        assertEquals(session(cookie).getId(), FilterProbe.during.get("SessionId"));
        // RequestType is expected to be the request URI including the /s1 context path, not only
        // the servlet path.
        assertEquals("/s1/secure/probe.do", FilterProbe.during.get("RequestType"));
        // RequestTime is stored as a String of epoch milliseconds. It must fall between the time
        // taken before the request and now.
        long time = Long.parseLong((String) FilterProbe.during.get("RequestTime"));
        assertTrue(time >= before && time <= System.currentTimeMillis());
        assertEquals("Web", FilterProbe.during.get("ChannelName"));
        assertEquals(ChannelType.BROWSER, FilterProbe.during.get("ChannelType"));
        assertEquals(new ObjectId("CHN1"), FilterProbe.during.get("channel_oid"));
        assertEquals("BANK2", FilterProbe.during.get("affiliate_id"));
        assertEquals(new ObjectId("AFF2"), FilterProbe.during.get("affiliate_oid"));
        assertEquals("S1WebUI", FilterProbe.during.get(FilterProbe.APP_KEY + ".ApplicationName"));
        assertEquals("S1WebUI", ((ApplicationRegistry) FilterProbe.during.get(FilterProbe.APP_KEY)).getName());
        // after is recorded only once the whole chain has returned, and only because the probe
        // marked this request. Every key being null means the filters leave nothing in the thread
        // context after the request.
        for (String key : FilterProbe.KEYS) {
            assertNull(key, FilterProbe.after.get(key));
        }
    }

    @Test
    public void localeComesFromSessionElseHeaderElseDefaultAndPersonWins() throws Exception {
        // With no session, no Accept-Language header and no signed-in user, the locale falls back
        // to the default, Locale.US.
        server.get("/probe.jsp");
        assertEquals(Locale.US, FilterProbe.during.get("locale"));

        // A new session is created here. Its cookie is kept so the locale stored in the session
        // can be reused by the next requests.
        String cookie = server.get("/probe.jsp", "Accept-Language", "fr-CA, en;q=0.5").header("Set-Cookie");
        cookie = cookie.substring(0, cookie.indexOf(';'));
        // The header asks for fr-CA first and en second. The chosen locale is expected to be
        // Locale.FRANCE, not fr_CA.
        assertEquals(Locale.FRANCE, FilterProbe.during.get("locale"));

        server.get("/probe.jsp", "Cookie", cookie, "Accept-Language", "en-US");
        // Once the session holds a locale, a later Accept-Language header of en-US no longer
        // changes it.
        assertEquals(Locale.FRANCE, FilterProbe.during.get("locale"));

        // Signing john in on the same session gives him Locale.US, even though the session held
        // FRANCE. The Struts locale attribute of the session is overwritten with US as well.
        server.get("/probe.jsp", "Cookie", cookie, "X-User", "john");
        assertEquals("john", FilterProbe.during.get("LogonId"));
        assertEquals(Locale.US, FilterProbe.during.get("locale"));
        assertEquals(Locale.US, session(cookie).getAttribute("org.apache.struts.action.LOCALE"));
    }

    @Test
    public void soapCallRunsWithServiceUserAndSoapChannel() throws Exception {
        // Under /soap/, the X-User header naming john is ignored. The context is expected to carry
        // the service user soapservice and the SOAP channel CHN2.
        assertEquals("probe", server.get("/soap/probe", "X-User", "john").body);
        assertEquals("soapservice", FilterProbe.during.get("LogonId"));
        assertEquals("soapservice", FilterProbe.during.get("AuthentLogonId"));
        assertEquals("SOAP", FilterProbe.during.get("ChannelName"));
        assertEquals(ChannelType.SOAP, FilterProbe.during.get("ChannelType"));
        assertEquals(new ObjectId("CHN2"), FilterProbe.during.get("channel_oid"));
        assertEquals("/s1/soap/probe", FilterProbe.during.get("RequestType"));
        // As with browser requests, no thread-context key survives once the SOAP request has gone
        // through the filters.
        for (String key : FilterProbe.KEYS) {
            assertNull(key, FilterProbe.after.get(key));
        }
    }

    @Test
    public void logsTheNamedKeysAndTracesTheRoundTrip() throws Exception {
        // each message, or "this request" for one about this request (Jetty reuses its request objects)
        List<String> messages = new CopyOnWriteArrayList<String>();
        // The same handler is attached to both loggers. Only the first parameter of a record is
        // checked, and a null check comes first because records without parameters return null
        // here.
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                Object[] params = record.getParameters();
                boolean roundTrip = params != null && String.valueOf(params[0]).contains("trace=roundtrip");
                messages.add(roundTrip ? "this request" : record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // Records from the general system logger are expected to include one line per logged
        // context key, in the form "== [key] = value".
        Logger log = Logger.getLogger("cs.system.logger");
        Logger trace = Logger.getLogger("trace.web.arch.ui.servlet.roundtrip");
        log.addHandler(handler);
        trace.addHandler(handler);
        // FINER lets the round-trip trace records through. Setting the level back to null in
        // finally makes the logger inherit its parent's level again, so later tests are not
        // traced.
        trace.setLevel(Level.FINER);
        try {
            // The trace=roundtrip query parameter marks this request, so its trace records can be
            // told apart from those of other requests.
            server.get("/soap/probe?trace=roundtrip");
        } finally {
            log.removeHandler(handler);
            trace.removeHandler(handler);
            trace.setLevel(null);
        }
        assertTrue(messages.toString(), messages.contains("== [LogonId] = soapservice"));
        assertTrue(messages.toString(), messages.contains("== [ChannelName] = SOAP"));
        // a trace point before the request is served and one after
        assertEquals(messages.toString(), 2, messages.stream().filter("this request"::equals).count());
    }

    @Test
    public void markupInParametersHeadersOrCookiesIsRefused() throws Exception {
        // Plain text in a parameter passes on an action with a live session.
        String cookie = liveSession();
        assertEquals("probe", server.get("/secure/probe.do?q=plain+text", "Cookie", cookie).body);
        String refused = "<p id=\"errorMessage\">Cross-Site Scripting Hack Detected.</p>";
        // Markup in a query parameter is refused on an action. The request to / below shows it is
        // refused there too, without any session.
        assertTrue(server.get("/secure/probe.do?q=%3Cb%3Ex%3C/b%3E", "Cookie", cookie).body.contains(refused));
        assertTrue(server.get("/?q=%3Cscript%3Ealert(1)%3C/script%3E").body.contains(refused));
        // The check also covers header values (X-Note) and cookie values, not only parameters, and
        // it applies on the SOAP path as well.
        assertTrue(server.get("/soap/probe", "X-Note", "<script>").body.contains(refused));
        assertTrue(server.get("/soap/probe", "Cookie", "note=<i>x</i>").body.contains(refused));
        // the extended check, on actions, also refuses a quote in a parameter
        assertTrue(server.get("/secure/probe.do?q=a%22b", "Cookie", cookie).body.contains(refused));
        // The same quote in a parameter passes on the SOAP path, so the extended check covers
        // actions only.
        assertEquals("probe", server.get("/soap/probe?q=a%22b").body);
    }

    @Test
    public void sessionTimeoutIsSetForTheActorAndRedirectsOnceItHasPassed() throws Exception {
        // A live session used on a secure action is expected to get a maximum inactive interval of
        // 30 minutes, which is 1800 seconds.
        String cookie = liveSession();
        assertEquals("probe", server.get("/secure/probe.do", "Cookie", cookie).body);
        Session session = session(cookie);
        assertEquals(30 * 60, session.getMaxInactiveInterval());

        // Jetty's getSessionData is not public, so it is opened through reflection to backdate the
        // session's last access by 31 minutes, one minute past the timeout.
        Method data = Session.class.getDeclaredMethod("getSessionData");
        data.setAccessible(true);
        ((SessionData) data.invoke(session)).setAccessed(System.currentTimeMillis() - 31 * 60 * 1000L);
        WebAppServer.Response page = server.get("/secure/probe.do", "Cookie", cookie);
        // The next request on the backdated session is redirected with status 302 to the timeout
        // page, rather than served.
        assertEquals(302, page.status);
        assertTrue(page.header("Location"), page.header("Location").endsWith("/s1/timeout.jsp"));
    }

    @Test
    public void sessionThatNeverExpiresOrHasALongTimeoutStaysLive() throws Exception {
        // -1 stands for a session that never expires. 40000 minutes is 2,400,000,000 ms, which is
        // above Integer.MAX_VALUE (2,147,483,647), so this case covers a timeout that no longer
        // fits an int once it is turned into milliseconds. In both cases two requests in a row
        // must be served.
        for (String minutes : new String[] { "-1", "40000" }) {
            System.setProperty("grnds.config.security.session.timeout.cb", minutes);
            try {
                String cookie = liveSession();
                assertEquals("probe", server.get("/secure/probe.do", "Cookie", cookie).body);
                assertEquals("probe", server.get("/secure/probe.do", "Cookie", cookie).body);
            } finally {
                // Each pass clears the property, so the next pass and the other tests see the
                // default timeout again.
                System.clearProperty("grnds.config.security.session.timeout.cb");
            }
        }
    }

    @Test
    public void expiredOrUnmarkedSessionShowsTheTimeoutPageExceptOnIgnoredPaths() throws Exception {
        // A secure action requested with no session at all shows the timeout page.
        assertTrue(server.get("/secure/probe.do").body.contains("Session timed out"));
        // This session is created under /probe.jsp, outside /logon/, so it is never marked live. A
        // secure action on it still shows the timeout page.
        String unmarked = server.get("/probe.jsp").header("Set-Cookie");
        unmarked = unmarked.substring(0, unmarked.indexOf(';'));
        assertTrue(server.get("/secure/probe.do", "Cookie", unmarked).body.contains("Session timed out"));
        // /logon/ is among the ignored paths, so it is served even without a session.
        assertEquals("probe", server.get("/logon/probe.do").body);

        String cookie = liveSession();
        // After a /logon/ request, the SESSION_EXISTS attribute of the session holds the String
        // "true".
        assertEquals("true", session(cookie).getAttribute(SetValidSessionFilter.SESSION_EXISTS));
        assertEquals("probe", server.get("/secure/probe.do", "Cookie", cookie).body);
        Session session = session(cookie);
        // This backdates the filters' own last-access attribute by 31 minutes, instead of Jetty's
        // session data. Unlike the redirect test above, the result is the timeout page, and the
        // session itself is invalidated.
        session.setAttribute("com.s1.arch.filters.LAST_SESSION_ACCESS",
            Long.valueOf(session.getLastAccessedTime() - 31 * 60 * 1000L));
        assertTrue(server.get("/secure/probe.do", "Cookie", cookie).body.contains("Session timed out"));
        assertFalse(session.isValid());
    }
}
