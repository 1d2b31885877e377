package com.s1.arch.i18n.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AcceptLangUtilTest {

    private static String pick(String header) {
        return AcceptLangUtil.getLocaleFromAcceptLang(header).getName();
    }

    @Test
    public void picksTheHeaviestSupportedRange() {
        assertEquals("fr_FR", pick("de-DE, en;q=0.2, fr-FR;q=0.8"));
        assertEquals("en_US", pick("fr-FR;q=0.3, en-US"));
    }

    @Test
    public void fallsBackToTheDefault() {
        assertEquals("en_US", pick("de-DE, fr;q=0"));
        assertEquals("en_US", pick("not a header;;"));
    }
}
