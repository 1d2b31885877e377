/*
 * Checks request processing through the embedded server. It covers choosing the next step from the
 * submit button's name, fixing the session locale from Accept-Language, turning an action
 * exception into an error page, setting response headers, and adding the CSRF token to redirects.
 */
package com.s1.arch.ui.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import javax.servlet.http.HttpSession;

import com.s1.arch.ui.util.LocalizationKey;
import com.s1.test.WebAppServer;

import org.junit.ClassRule;
import org.junit.Test;

public class CustomRequestProcessorTest {

    @ClassRule
    public static final WebAppServer server = new WebAppServer();

    @Test
    public void submitButtonSelectsTheNextStep() throws Exception {
        // A plain button parameter and image-button coordinates (submit_next.x and .y) both select
        // step "next", so the coordinate suffix is ignored.
        assertTrue(server.get("/flow.do?submit_next=Go").body.contains("Step: next"));
        assertTrue(server.get("/flow.do?submit_next.x=3&submit_next.y=4").body.contains("Step: next"));
    }

    @Test
    public void resolvesTheLocaleFromTheHeaderAndKeepsIt() throws Exception {
        // German is not supported, so fr-FR, the next preference, is chosen and stored in the
        // session's LocalizationKey.
        WebAppServer.Response page = server.get("/home.do", "Accept-Language", "de-DE,fr-FR;q=0.8");
        assertTrue(page.body, page.body.contains("<h1>Interface web S1</h1>"));
        HttpSession session = server.session(page);
        assertEquals(Locale.FRANCE,
            ((LocalizationKey) session.getAttribute("com.s1.arch.ui.util.LOCALIZATIONKEY")).getLocale());
        // the locale stays with the session whatever the next request asks for
        page = server.get("/home.do", "Accept-Language", "en-US", "Cookie", page.sessionCookie());
        assertTrue(page.body, page.body.contains("<h1>Interface web S1</h1>"));

        // A new session asking only for German falls back to en_US.
        page = server.get("/home.do", "Accept-Language", "de-DE");
        assertTrue(page.body, page.body.contains("Locale: en_US"));
    }

    @Test
    public void actionExceptionShowsTheHandlersErrorPage() throws Exception {
        // The router is given an unknown value. The handler's error page comes back with status
        // 200, names the value and sets S1ValidationFailed to "true".
        WebAppServer.Response page = server.get("/cookieRouter.do", "Cookie", "EP_BB_Ind=nowhere");
        assertEquals(200, page.status);
        assertTrue(page.body, page.body.contains("An unexpected error occurred: "));
        assertTrue(page.body, page.body.contains("nowhere"));
        assertEquals("true", page.header("S1ValidationFailed"));
    }

    @Test
    public void setsTheResponseTargetAndTilesAttributes() throws Exception {
        WebAppServer.Response page = server.get("/home.do");
        // A normal page gets S1ResponseTarget "main" and no S1ValidationFailed header, and is laid
        // out by its Tiles definition.
        assertEquals("main", page.header("S1ResponseTarget"));
        assertNull(page.header("S1ValidationFailed"));
        assertTrue(page.body, page.body.contains("Tiles definition .home at /WEB-INF/layouts/layout.jsp"));
    }

    @Test
    public void redirectCarriesTheCsrfTokenWhileTokensAreEnabled() throws Exception {
        System.setProperty("grnds.config.csrfguard.enabled", "true");
        WebAppServer.Response redirect;
        try {
            redirect = server.get("/toHome.do");
        } finally {
            System.clearProperty("grnds.config.csrfguard.enabled");
        }
        // the token that the CSRF guard stand-in gave the new session (whose id the URL also carries)
        HttpSession session = server.session(redirect);
        // The session holds the token's parameter name under a fixed attribute and the token value
        // under that name. The Location must end with "?name=value".
        String name = (String) session.getAttribute("__CSRFGUARD_TOKEN_NAME");
        assertTrue(redirect.header("Location"),
            redirect.header("Location").endsWith("?" + name + "=" + session.getAttribute(name)));
        assertEquals("main", redirect.header("S1ResponseTarget"));
        String cookie = redirect.sessionCookie();
        assertTrue(server.get("/toHome.do", "Cookie", cookie).header("Location").endsWith("/home.do"));
    }
}
