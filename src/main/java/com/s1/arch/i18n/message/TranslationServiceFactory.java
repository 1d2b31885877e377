package com.s1.arch.i18n.message;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out one cached TranslationService per locale name, loaded from the classpath file
 * translations_<name>.properties (a locale without one translates nothing).
 */
public class TranslationServiceFactory {

    private static final TranslationServiceFactory INSTANCE = new TranslationServiceFactory();

    private final Map<String, TranslationService> services =
        new ConcurrentHashMap<String, TranslationService>();

    public static TranslationServiceFactory getInstance() {
        return INSTANCE;
    }

    public TranslationService getService(String localeName) {
        TranslationService service = services.get(localeName);
        if (service == null) {
            service = new TranslationService(load(localeName));
            services.put(localeName, service);
        }
        return service;
    }

    private static Properties load(String localeName) {
        Properties props = new Properties();
        InputStream in = TranslationServiceFactory.class.getClassLoader()
            .getResourceAsStream("translations_" + localeName + ".properties");
        if (in != null) {
            try {
                try {
                    props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read translations of " + localeName, e);
            }
        }
        return props;
    }
}
