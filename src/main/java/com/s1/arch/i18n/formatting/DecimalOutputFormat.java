package com.s1.arch.i18n.formatting;

import com.s1.arch.ui.i18n.DecimalOutputWidget;

/**
 * Formats a decimal for display; the work is DecimalOutputWidget's.
 */
public class DecimalOutputFormat extends DecimalOutputWidget {
}
