/*
 * Stand-in for the GRNDS configuration facility: one environment's properties.
 */
package org.grnds.facility.config;

import java.util.Properties;

public class GrndsConfigurationEnvironment {

    private final Properties properties;

    GrndsConfigurationEnvironment(Properties properties) {
        this.properties = properties;
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
