package com.s1.arch.ui.util;

import org.apache.struts.util.MessageResourcesFactory;
import org.apache.struts.util.PropertyMessageResources;

/**
 * Property message resources over a comma list of bundles, such as the merged
 * "framework,application" list of one message-resources key. A message of a later bundle wins
 * over the same key in an earlier one.
 */
public class CustomPropertyMessageResources extends PropertyMessageResources {

    private String resourceKey;

    public CustomPropertyMessageResources(MessageResourcesFactory factory, String config,
        boolean returnNull) {
        super(factory, config, returnNull);
    }

    /** Loads the locale's messages of every listed bundle, in list order. */
    protected synchronized void loadLocale(String localeKey) {
        if (locales.get(localeKey) != null) {
            return;
        }
        String bundles = config;
        try {
            for (String bundle : bundles.split(",")) {
                config = bundle.trim();
                locales.remove(localeKey);
                super.loadLocale(localeKey);
            }
        } finally {
            config = bundles;
        }
    }

    /** Sets the key naming these resources, e.g. "action:org.apache.struts.action.MESSAGE". */
    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }
}
