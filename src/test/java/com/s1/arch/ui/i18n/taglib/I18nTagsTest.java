package com.s1.arch.ui.i18n.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.s1.test.WebAppServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class I18nTagsTest {

    private static WebAppServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new WebAppServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static String page(String name, String language) throws Exception {
        WebAppServer.Response response = server.get("/i18n/" + name + ".do", "Accept-Language", language);
        System.out.println("=== " + name + " " + language + "\n" + response.body);
        assertEquals(200, response.status);
        return response.body;
    }

    @Test
    public void probe() throws Exception {
        for (String p : new String[] {"text", "inputs", "outputs", "countries", "links"}) {
            page(p, "en-US");
            page(p, "fr-FR");
        }
    }
}
