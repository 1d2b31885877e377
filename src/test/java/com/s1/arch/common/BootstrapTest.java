package com.s1.arch.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.s1.arch.i18n.locale.CSLocale;
import com.s1.test.WebAppServer;

import org.junit.After;
import org.junit.Test;

public class BootstrapTest {

    private WebAppServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty("grnds.config.locale.defaultLocale");
        CSLocale.load();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void startupBootstrapsLocalesAndTranslationCache() throws Exception {
        server = new WebAppServer().start();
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
        while (failure.getCause() != null) {
            failure = failure.getCause();
        }
        assertEquals("Error: Cannot find the default system locale.", failure.getMessage());
        assertEquals(503, server.get("/").status);
    }
}
