package com.s1.arch.i18n.locale;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.s1.arch.utilities.ObjectId;

import org.grnds.facility.config.GrndsConfiguration;
import org.grnds.facility.config.GrndsConfigurationEnvironment;

/**
 * A locale the platform supports. The supported locales and the default come from the
 * configuration environment "locale" (keys supportedLocales, a comma list such as
 * "en_US,fr_FR", and defaultLocale). A locale's name is its java.util.Locale text ("en_US"), its
 * object id that name; names match ignoring case.
 */
public class CSLocale implements Serializable {

    private static final long serialVersionUID = 1L;

    private static List<CSLocale> supported;
    private static CSLocale defaultLocale;

    private final Locale locale;

    private CSLocale(Locale locale) {
        this.locale = locale;
    }

    /** (Re)reads the supported locales and the default from the configuration. */
    public static synchronized void load() {
        GrndsConfigurationEnvironment env = GrndsConfiguration.getInstance().getEnvironment("locale");
        List<CSLocale> locales = new ArrayList<CSLocale>();
        for (String name : env.getProperty("supportedLocales", "").split(",")) {
            if (name.trim().length() > 0) {
                String[] parts = name.trim().split("_", 3);
                locales.add(new CSLocale(new Locale(parts[0], parts.length > 1 ? parts[1] : "",
                    parts.length > 2 ? parts[2] : "")));
            }
        }
        supported = locales;
        defaultLocale = find(env.getProperty("defaultLocale"));
    }

    private static synchronized List<CSLocale> locales() {
        if (supported == null) {
            load();
        }
        return supported;
    }

    private static CSLocale find(String name) {
        for (CSLocale cs : locales()) {
            if (cs.getName().equalsIgnoreCase(name)) {
                return cs;
            }
        }
        return null;
    }

    /** The default locale, or null when the configured default is not a supported locale. */
    public static CSLocale getDefault() {
        locales();
        return defaultLocale;
    }

    /** The supported locales, in the configured order. */
    public static List<CSLocale> getSupported() {
        return Collections.unmodifiableList(locales());
    }

    public static CSLocale getByName(String name) throws LocaleException {
        CSLocale cs = find(name);
        if (cs == null) {
            throw new LocaleException("Unsupported locale: " + name);
        }
        return cs;
    }

    public static CSLocale getByOId(ObjectId oid) throws LocaleException {
        return getByName(oid == null ? null : oid.getId());
    }

    /** The name form getByName takes, such as "en_us"; null for no locale. */
    public static String getCSLocaleNameFormat(Locale locale) {
        return locale == null ? null : locale.toString().toLowerCase();
    }

    public static boolean isSupported(Locale locale) {
        return locale != null && find(locale.toString()) != null;
    }

    public String getName() {
        return locale.toString();
    }

    public Locale getLocale() {
        return locale;
    }

    public ObjectId getObjectId() {
        return new ObjectId(getName());
    }

    public String toString() {
        return getName();
    }
}
