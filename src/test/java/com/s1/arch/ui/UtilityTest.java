/*
 * Checks Utility.getTranslation, which looks a key up in the locale stored in the thread context
 * and falls back to a default bundle for keys missing there. It returns null when the key is in
 * neither bundle or when no locale is set.
 */
package com.s1.arch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import com.s1.arch.log.CSThreadContext;

import org.junit.After;
import org.junit.Test;

public class UtilityTest {

    @After
    public void clear() {
        // Resets the thread context after each test so that a locale does not leak into the next
        // test run on the same thread.
        CSThreadContext.initialize();
    }

    @Test
    public void translatesInTheThreadLocaleThenTheDefault() {
        CSThreadContext.put("locale", Locale.FRANCE);
        assertEquals("Bienvenue", Utility.getTranslation("page.welcome"));
        // "page.goodbye" has no French entry, so the default English text comes back.
        assertEquals("Goodbye", Utility.getTranslation("page.goodbye"));
        assertNull(Utility.getTranslation("page.unknown"));
    }

    @Test
    public void noThreadLocaleGivesNull() {
        assertNull(Utility.getTranslation("page.welcome"));
    }
}
