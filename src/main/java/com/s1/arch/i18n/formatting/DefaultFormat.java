package com.s1.arch.i18n.formatting;

import com.s1.arch.i18n.util.I18nUtil;

import java.util.Locale;

import org.grnds.facility.config.GrndsConfigurationEnvironment;

/**
 * The default format of a format type (dateInput, moneyOutput, ...) in a locale, from the bundle
 * com.s1.arch.i18n.formatting.DefaultFormats, keys TYPE.PROPERTY. dateStyle and timeStyle are
 * Integers, currencyPrefix and useColorAsNegIndicator Booleans, the others Strings.
 */
public class DefaultFormat {

    public static final String BUNDLE = "com.s1.arch.i18n.formatting.DefaultFormats";

    private final String formatType;
    private final GrndsConfigurationEnvironment env;

    private DefaultFormat(String formatType, GrndsConfigurationEnvironment env) {
        this.formatType = formatType;
        this.env = env;
    }

    public static DefaultFormat getDefaultFormat(String formatType, Locale lcl) {
        return new DefaultFormat(formatType, I18nUtil.getConfigEnv(BUNDLE, lcl));
    }

    /**
     * The typed property, or null when the bundle has none.
     */
    public Object getProperty(String name) {
        String value = env.getProperty(formatType + "." + name);
        if (value == null) {
            return null;
        } else if (name.equals("dateStyle") || name.equals("timeStyle")) {
            return Integer.valueOf(value.trim());
        } else if (name.equals("currencyPrefix") || name.equals("useColorAsNegIndicator")) {
            return Boolean.valueOf(value.trim());
        }
        return value;
    }
}
