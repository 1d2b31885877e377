/*
 * Checks what CustomActionServlet sets up in the servlet context at startup. It places one
 * MessageResources under the Struts default key that answers keys from both configuration files,
 * plus lists of the session and thread-context attribute names to share.
 */
package com.s1.arch.ui.action;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Locale;

import javax.servlet.ServletContext;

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
        // One key comes from each configuration file's bundle, so both were merged into this one
        // object.
        assertEquals("Interface web S1", messages.getMessage(Locale.FRANCE, "index.title"));
        assertEquals("Served by the S1 web UI framework", messages.getMessage(Locale.US, "framework.poweredBy"));
    }

    @Test
    public void publishesTheSharedAttributeLists() {
        ServletContext context = server.getWebApp().getServletContext();
        // List.equals compares in order, so each attribute must be a List holding the names in
        // their configured order.
        assertEquals(Arrays.asList("active_affiliate", "org.apache.struts.action.LOCALE"),
            context.getAttribute("shared-session-attributes"));
        assertEquals(Arrays.asList("locale", "ChannelName"),
            context.getAttribute("shared-threadcontext-attributes"));
    }
}
