package com.s1.arch.ui;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import com.s1.test.WebAppServer;

import org.apache.struts.util.MessageResources;
import org.junit.ClassRule;
import org.junit.Test;

public class StartupServletTest {

    @ClassRule
    public static final WebAppServer server = new WebAppServer();

    @Test
    public void publishesBundlesUnderTheirKeys() throws Exception {
        MessageResources messages =
            (MessageResources) server.getWebApp().getServletContext().getAttribute("appMessages");
        assertEquals("Interface web S1", messages.getMessage(Locale.FRANCE, "index.title"));
        assertEquals("???en_US.no.such.key???", messages.getMessage(Locale.US, "no.such.key"));
    }
}
