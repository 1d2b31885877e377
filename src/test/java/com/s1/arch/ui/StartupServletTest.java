/*
 * Checks that StartupServlet publishes Struts MessageResources bundles in the servlet context
 * under configured attribute keys. One test reads what the server's own startup published. The
 * other initialises a new servlet with a hand-built ServletConfig.
 */
package com.s1.arch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import com.s1.test.WebAppServer;

import org.apache.struts.util.MessageResources;
import org.apache.struts.util.MessageResourcesFactory;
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
        // For an unknown key this bundle answers a marker holding the locale and the key, not
        // null.
        assertEquals("???en_US.no.such.key???", messages.getMessage(Locale.US, "no.such.key"));
    }

    @Test
    public void bundlesWithoutAFactoryClassKeepTheCurrentFactory() throws Exception {
        // The config answers only bundle1 and key1, which pair a bundle name with its attribute
        // key. getInitParameterNames is empty, so the attribute appears only if the servlet asks
        // for these names directly.
        new StartupServlet().init(new ServletConfig() {
            public String getServletName() {
                return "startup";
            }

            public ServletContext getServletContext() {
                return server.getWebApp().getServletContext();
            }

            // No factory-class parameter is answered; every other name gives null.
            public String getInitParameter(String name) {
                return name.equals("bundle1") ? "resources.ApplicationResources"
                    : name.equals("key1") ? "plainMessages" : null;
            }

            public Enumeration<String> getInitParameterNames() {
                return Collections.enumeration(Collections.<String>emptyList());
            }
        });
        assertNotNull(server.getWebApp().getServletContext().getAttribute("plainMessages"));
        // createFactory still succeeds after init, so the missing factory class left the current
        // factory setting usable.
        assertNotNull(MessageResourcesFactory.createFactory());
    }
}
