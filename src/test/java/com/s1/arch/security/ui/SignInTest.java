/*
 * Exercises sign-in, sign-out, session termination and routing actions on an embedded web
 * application, and judges each redirect by its Location header. Session state is carried from one
 * request to the next by sending back the cookie a response returned; after sign-in the cookie is
 * taken again from the sign-in response. The ActorType filter copies an X-Actor header into the
 * thread context, so a test can drive logoff routing by actor type. One test instead calls
 * LogonExternalSubmitAction directly with mock request and response objects, to cover an
 * application at the root context path.
 */
package com.s1.arch.security.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import com.s1.arch.log.CSThreadContext;
import com.s1.struts.test.utils.MockActionMapping;
import com.s1.struts.test.utils.MockHttpServletRequest;
import com.s1.struts.test.utils.MockHttpServletResponse;
import com.s1.test.WebAppServer;

import org.junit.ClassRule;
import org.junit.Test;

/** Sign-in, sign-out and the session and routing actions around them, driven over HTTP. */
public class SignInTest {

    /**
     * One server is shared by every test of the class. The lambda registers ActorType on all paths
     * for DispatcherType.REQUEST only, so forwards and includes skip it.
     */
    @ClassRule
    public static final WebAppServer server = new WebAppServer(
            webApp -> webApp.addFilter(ActorType.class, "/*", EnumSet.of(DispatcherType.REQUEST)));

    @Test
    public void signInLandsOnTheCapturedTargetOnceThenOnTheDefault() throws Exception {
        // An unauthenticated check is sent to sign-in and opens a session, whose cookie the
        // following requests reuse.
        WebAppServer.Response check = server.get("/checkLoggedIn.do");
        assertGoesTo("/logon/signIn.do", check);
        String cookie = check.sessionCookie();

        // The target is captured on that session, so the same cookie must accompany it. The
        // response still goes to sign-in because nobody has signed in yet.
        WebAppServer.Response capture =
            server.get("/logonExternalSubmit.do?target=/admin/home.do", "Cookie", cookie);
        assertGoesTo("/logon/signIn.do", capture);
        WebAppServer.Response signIn = server.signIn("john", "john-pw", cookie);
        cookie = signIn.sessionCookie();
        assertEquals(server.url("/admin/home.do"),
            server.get("/logon/signIn.do", "Cookie", cookie).header("Location"));
        assertGoesTo("/secure/affiliates.do", server.get("/logon/signIn.do", "Cookie", cookie));

        assertGoesTo("/secure/affiliates.do", server.get("/checkLoggedIn.do", "Cookie", cookie));
    }

    @Test
    public void externalTargetOffThisServerOrWithoutAnAppSegmentIsNotFound() throws Exception {
        // A target that names no application path segment is answered with 404.
        assertEquals(404, server.get("/logonExternalSubmit.do?target=/home.do").status);

        // under a context path every target stays on this server: at the root one can leave it
        MockHttpServletRequest request = new MockHttpServletRequest() {
            public String getScheme() {
                return "http";
            }

            public String getServerName() {
                return "localhost";
            }

            public int getServerPort() {
                return 8080;
            }

            public String getContextPath() {
                return "";
            }
        };
        request.setParameter("target", "//elsewhere.example/secure/affiliates.do");
        // A one-element array lets the anonymous response record the code passed to sendError,
        // since a local variable captured by an inner class must be effectively final.
        final int[] status = new int[1];
        MockHttpServletResponse response = new MockHttpServletResponse() {
            public void sendError(int code) {
                status[0] = code;
            }
        };
        // The action sends the error itself, returns no forward and does not save the target on
        // the session.
        assertNull(new LogonExternalSubmitAction().execute(new MockActionMapping(), null, request, response));
        assertEquals(404, status[0]);
        assertNull(request.getSession().getAttribute(Constants.TARGET_URL));
    }

    @Test
    public void logoffEndsTheLoginExpiresTheRequestCookieAndRoutesByActorType() throws Exception {
        String cookie = server.signIn("john", "john-pw", "").sessionCookie();
        // Visiting signIn.do completes the logon step, so logoff ends a fully established login.
        server.get("/logon/signIn.do", "Cookie", cookie);
        WebAppServer.Response logoff = server.get("/logoff.do", "Cookie", cookie);
        assertGoesTo("/index.jsp", logoff);
        String expired = logoff.header("Set-Cookie");
        // The request cookie is expired by sending it empty with Max-Age=0 at path /.
        // String.matches must cover the whole header, hence the ".*" between the attributes.
        assertTrue(expired, expired.matches("WASReqURL=;.*Path=/;.*Max-Age=0"));
        // After logoff the old cookie no longer counts as signed in.
        assertGoesTo("/logon/signIn.do", server.get("/checkLoggedIn.do", "Cookie", cookie));

        // Logoff routes by actor type: with this X-Actor value and no session it goes to sign-in,
        // while the admin logoff with no header goes to the admin home page.
        assertGoesTo("/logon/signIn.do", server.get("/logoff.do", "X-Actor", "corauactenusr"));
        assertGoesTo("/admin/home.do", server.get("/admin/logoff.do"));
    }

    @Test
    public void terminateSessionEndsTheSessionAndRedirects() throws Exception {
        // login.jsp opens a session with nobody signed in, so the secure page serves an error body
        // rather than a redirect.
        WebAppServer.Response live = server.get("/logon/login.jsp");
        String cookie = live.sessionCookie();
        assertTrue(server.get("/secure/affiliates.do", "Cookie", cookie).body.contains("could not be served"));

        // After termination the server no longer holds the session, and the same cookie now gets
        // the timeout message.
        assertGoesTo("/index.jsp", server.get("/terminateSession.do", "Cookie", cookie));
        assertNull(server.session(live));
        assertTrue(server.get("/secure/affiliates.do", "Cookie", cookie).body.contains("Session timed out"));
    }

    @Test
    public void cookieAndExitRoutes() throws Exception {
        // The cookie value "bb" routes to the admin home page. Without the cookie the router
        // serves a page containing TopFrame instead of redirecting.
        assertGoesTo("/admin/home.do", server.get("/cookieRouter.do", "Cookie", "EP_BB_Ind=bb"));
        assertTrue(server.get("/cookieRouter.do").body.contains("TopFrame"));

        assertGoesTo("/index.jsp", server.get("/exit.do"));
        // An empty exit URL sends exit to the sign-in page. The property is cleared in finally so
        // later tests see the default route to index.jsp again.
        System.setProperty("grnds.config.exit.exitURL", "");
        try {
            assertGoesTo("/logon/signIn.do", server.get("/exit.do"));
        } finally {
            System.clearProperty("grnds.config.exit.exitURL");
        }
    }

    /** A redirect to a path of the application (whose URL may carry the session id). */
    private static void assertGoesTo(String path, WebAppServer.Response response) {
        String location = response.header("Location");
        // startsWith leaves room for a session id or a query after the path.
        assertTrue(location, location.startsWith(server.url(path)));
    }

    /** Puts the actor type of header X-Actor into the thread context, as the platform's logon would. */
    public static class ActorType implements Filter {
        public void init(FilterConfig config) {
        }

        public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
            // When the header is absent the thread context is left as it was; the filter never
            // clears it.
            String actor = ((HttpServletRequest) request).getHeader("X-Actor");
            if (actor != null) {
                CSThreadContext.put("actor_type", actor);
            }
            chain.doFilter(request, response);
        }

        public void destroy() {
        }
    }
}
