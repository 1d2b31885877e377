package com.s1.arch.i18n.formatting;

/**
 * No formatter of the needed kind for a format type in a locale.
 */
public class FormatterNotFoundException extends FormatException {

    public FormatterNotFoundException(String formatType) {
        super("No formatter for " + formatType);
    }
}
