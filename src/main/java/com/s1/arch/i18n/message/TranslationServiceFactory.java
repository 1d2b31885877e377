/*
 * Keeps one TranslationService per locale name for the whole process, built on first request and
 * reused for every later request of that name.
 */
package com.s1.arch.i18n.message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.grnds.facility.config.GrndsConfiguration;

/**
 * Hands out one cached TranslationService per locale name, over the configuration file
 * config/translations.&lt;name&gt;.properties (a locale without one translates nothing).
 */
public class TranslationServiceFactory {

    private static final TranslationServiceFactory INSTANCE = new TranslationServiceFactory();

    /**
     * A ConcurrentHashMap rejects null keys, so getService with a null locale name throws
     * NullPointerException.
     */
    private final Map<String, TranslationService> services =
        new ConcurrentHashMap<String, TranslationService>();

    public static TranslationServiceFactory getInstance() {
        return INSTANCE;
    }

    public TranslationService getService(String localeName) {
        TranslationService service = services.get(localeName);
        // Two threads that both miss may each build a service; the later put stays in the map.
        if (service == null) {
            service = new TranslationService(GrndsConfiguration.getInstance()
                .getEnvironment("translations", new String[] { localeName }));
            services.put(localeName, service);
        }
        return service;
    }
}
