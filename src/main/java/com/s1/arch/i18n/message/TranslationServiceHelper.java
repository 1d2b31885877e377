package com.s1.arch.i18n.message;

import com.s1.arch.i18n.locale.CSLocale;

/**
 * Gives the translation service of a supported locale, loading its translations once.
 */
public class TranslationServiceHelper {

    public static TranslationService getTranslationService(CSLocale locale) {
        return TranslationServiceFactory.getInstance().getService(locale.getName());
    }
}
