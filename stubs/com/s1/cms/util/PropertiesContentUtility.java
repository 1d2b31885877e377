/*
 * Stand-in for the content-management service, which is not available: content comes from the
 * configuration environment "content" (config/content.properties, name=content), and a name
 * without an entry has none.
 */
package com.s1.cms.util;

import javax.servlet.http.HttpServletRequest;

import org.grnds.facility.config.GrndsConfiguration;

public class PropertiesContentUtility implements ContentUtility {

    public String lookup(HttpServletRequest request, String name) {
        return GrndsConfiguration.getInstance().getEnvironment("content").getProperty(name);
    }
}
