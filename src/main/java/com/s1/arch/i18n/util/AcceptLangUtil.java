package com.s1.arch.i18n.util;

import java.util.Locale;

import com.s1.arch.i18n.locale.CSLocale;

/**
 * Picks a supported locale from an HTTP Accept-Language header.
 */
public class AcceptLangUtil {

    /**
     * The supported locale the header prefers: for each language range by weight, a supported
     * locale of the same tag, else of the same language. The default locale when none matches or
     * the header cannot be read.
     */
    public static CSLocale getLocaleFromAcceptLang(String header) {
        try {
            for (Locale.LanguageRange range : Locale.LanguageRange.parse(header)) {
                CSLocale match = range.getWeight() > 0 ? match(range.getRange()) : null;
                if (match != null) {
                    return match;
                }
            }
        } catch (IllegalArgumentException e) {
            // not a valid header: the default locale
        }
        return CSLocale.getDefault();
    }

    private static CSLocale match(String range) {
        String language = range.split("-")[0];
        CSLocale sameLanguage = null;
        for (CSLocale cs : CSLocale.getSupported()) {
            if (cs.getLocale().toLanguageTag().equalsIgnoreCase(range)) {
                return cs;
            }
            if (sameLanguage == null && cs.getLocale().getLanguage().equalsIgnoreCase(language)) {
                sameLanguage = cs;
            }
        }
        return sameLanguage;
    }
}
