package com.s1.arch.i18n.formatting;

import com.s1.arch.ui.i18n.IntegerOutputWidget;

/**
 * Formats an integer or long for display; the work is IntegerOutputWidget's.
 */
public class IntegerOutputFormat extends IntegerOutputWidget {
}
