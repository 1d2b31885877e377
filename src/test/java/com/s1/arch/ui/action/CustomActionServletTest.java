package com.s1.arch.ui.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Locale;

import javax.servlet.ServletContext;

import com.s1.arch.ui.util.CustomPropertyMessageResources;
import com.s1.test.WebAppServer;

import org.apache.struts.util.MessageResources;
import org.junit.ClassRule;
import org.junit.Test;

public class CustomActionServletTest {

    @ClassRule
    public static final WebAppServer server = new WebAppServer();

    @Test
    public void mergesTheMessageResourcesOfBothConfigFiles() throws Exception {
        MessageResources messages = (MessageResources) server.getWebApp().getServletContext()
            .getAttribute("org.apache.struts.action.MESSAGE");
        assertTrue(messages instanceof CustomPropertyMessageResources);
        assertEquals("resources.FrameworkResources,resources.ApplicationResources", messages.getConfig());
        assertEquals("Interface web S1", messages.getMessage(Locale.FRANCE, "index.title"));

        WebAppServer.Response page = server.get("/home.do");
        assertEquals(200, page.status);
        assertTrue(page.body, page.body.contains("<h1>S1 web UI</h1>"));
        assertTrue(page.body, page.body.contains("Served by the S1 web UI framework"));
    }

    @Test
    public void publishesTheSharedAttributeLists() {
        ServletContext context = server.getWebApp().getServletContext();
        assertEquals(Arrays.asList("active_affiliate", "org.apache.struts.action.LOCALE"),
            context.getAttribute("shared-session-attributes"));
        assertEquals(Arrays.asList("locale", "ChannelName"),
            context.getAttribute("shared-threadcontext-attributes"));
    }
}
