package com.s1.arch.i18n.message;

import org.grnds.facility.config.GrndsConfigurationEnvironment;

/**
 * The translations of message codes into one locale.
 */
public class TranslationService {

    private final GrndsConfigurationEnvironment translations;

    TranslationService(GrndsConfigurationEnvironment translations) {
        this.translations = translations;
    }

    /**
     * Translates a message code; the code itself when there is no translation.
     *
     * @param msgCode the message code
     * @param category the message category the caller asks for; all categories share one table
     */
    public String translate(String msgCode, int category) {
        return translations.getProperty(msgCode, msgCode);
    }
}
