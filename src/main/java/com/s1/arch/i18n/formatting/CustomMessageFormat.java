package com.s1.arch.i18n.formatting;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * A message pattern formatted in a locale.
 */
public class CustomMessageFormat extends MessageFormat {

    public CustomMessageFormat(String pattern) {
        super(pattern);
    }

    /** Sets the locale and applies the pattern again, so its number and date parts follow it. */
    public void setLocale(Locale locale) {
        String pattern = toPattern();
        super.setLocale(locale);
        applyPattern(pattern);
    }
}
