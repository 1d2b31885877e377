/*
 * Stand-in for the GRNDS configuration facility, which is not available. Each environment is the
 * classpath file config/<name>.properties overlaid by config/<name>.<subDomain>.properties for each
 * sub-domain given, then by system properties named grnds.config.<name>.<key>. An environment
 * without a file reads as empty.
 */
package org.grnds.facility.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class GrndsConfiguration {

    private static final GrndsConfiguration INSTANCE = new GrndsConfiguration();

    public static GrndsConfiguration getInstance() {
        return INSTANCE;
    }

    public GrndsConfigurationEnvironment getEnvironment(String name) {
        return getEnvironment(name, null);
    }

    public GrndsConfigurationEnvironment getEnvironment(String name, String[] subDomains) {
        Properties props = new Properties();
        load(props, name);
        if (subDomains != null) {
            for (int i = 0; i < subDomains.length; i++) {
                load(props, name + "." + subDomains[i]);
            }
        }
        String prefix = "grnds.config." + name + ".";
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                props.setProperty(key.substring(prefix.length()), System.getProperty(key));
            }
        }
        return new GrndsConfigurationEnvironment(props);
    }

    private static void load(Properties props, String file) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = GrndsConfiguration.class.getClassLoader();
        }
        InputStream in = loader.getResourceAsStream("config/" + file + ".properties");
        if (in == null) {
            return;
        }
        try {
            try {
                props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new GrndsConfigurationException("Cannot read configuration " + file, e);
        }
    }
}
