package com.s1.arch.i18n.locale;

import java.util.Locale;

import com.s1.arch.i18n.message.TranslationServiceHelper;

/**
 * Makes a locale ready for use: it must be supported, and its translations are loaded.
 */
public class LocaleActivator {

    public static void activate(Locale locale) throws LocaleException {
        if (!CSLocale.isSupported(locale)) {
            throw new LocaleException("Unsupported locale: " + locale);
        }
        TranslationServiceHelper.getTranslationService(CSLocale.getByName(locale.toString()));
    }
}
