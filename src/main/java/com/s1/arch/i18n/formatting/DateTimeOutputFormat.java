package com.s1.arch.i18n.formatting;

import com.s1.arch.ui.i18n.DateTimeOutputWidget;

/**
 * Formats a date-time for display; the work is DateTimeOutputWidget's.
 */
public class DateTimeOutputFormat extends DateTimeOutputWidget {
}
