/*
 * Stand-in for the content-management service, which is not available: content comes from the
 * classpath file content.properties (name=content), and a name without an entry has none.
 */
package com.s1.cms.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class PropertiesContentUtility implements ContentUtility {

    private static Properties content;

    public String lookup(HttpServletRequest request, String name) {
        return content().getProperty(name);
    }

    private static synchronized Properties content() {
        if (content == null) {
            Properties props = new Properties();
            InputStream in = PropertiesContentUtility.class.getClassLoader()
                .getResourceAsStream("content.properties");
            if (in != null) {
                try {
                    try {
                        props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read content.properties", e);
                }
            }
            content = props;
        }
        return content;
    }
}
