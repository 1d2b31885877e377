/*
 * Starts the web application in an embedded WebAppServer and checks its bootstrap. A normal start
 * logs one bootstrap line and serves a home page showing the en_US default locale and a translated
 * welcome. A default locale of de_DE, which cannot be found, stops the start and leaves the
 * application answering 503. After each test the locale property is cleared, CSLocale is reloaded
 * and any started server is stopped.
 */
package com.s1.arch.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import com.s1.arch.i18n.locale.CSLocale;
import com.s1.test.WebAppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BootstrapTest {

    private WebAppServer server;

    /** The tests share the web application's classes: each start bootstraps as in a new class loader. */
    @Before
    public void notBootstrapped() throws Exception {
        Field bootstrapped = S1EarPlatformBootstrapServlet.class.getDeclaredField("bootstrapped");
        bootstrapped.setAccessible(true);
        bootstrapped.set(null, false);
    }

    @After
    public void stop() throws Exception {
        // The property is cleared before CSLocale.load() so the reload no longer sees the de_DE
        // set by the failing-start test.
        System.clearProperty("grnds.config.locale.defaultLocale");
        CSLocale.load();
        // Null when the test failed before start() returned.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void startupBootstrapsLocalesAndTranslationCache() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
        Logger logger = Logger.getLogger("cs.system.logger");
        logger.addHandler(handler);
        server = new WebAppServer().start();
        logger.removeHandler(handler);
        handler.flush();
        // split with limit -1 yields one more piece than there are matches, so 2 means the message
        // was logged exactly once.
        assertEquals(log.toString(), 2, log.toString().split("Bootstrapped S1 Enterprise", -1).length);
        WebAppServer.Response page = server.get("/");
        assertEquals(200, page.status);
        assertTrue(page.body, page.body.contains("Default locale: en_US"));
        assertTrue(page.body, page.body.contains("Welcome code:\n   Welcome"));
    }

    @Test
    public void missingDefaultLocaleStopsTheStart() throws Exception {
        System.setProperty("grnds.config.locale.defaultLocale", "de_DE");
        server = new WebAppServer().start();
        Throwable failure = server.getWebApp().getUnavailableException();
        assertNotNull(failure);
        // Unwraps to the innermost cause, which carries the locale error's message.
        while (failure.getCause() != null) {
            failure = failure.getCause();
        }
        assertEquals("Error: Cannot find the default system locale.", failure.getMessage());
        assertEquals(503, server.get("/").status);
    }
}
