package com.s1.arch.i18n.formatting;

import com.s1.arch.ui.i18n.MoneyOutputWidget;

/**
 * Formats a money amount with its currency label; the work is MoneyOutputWidget's.
 */
public class MoneyOutputFormat extends MoneyOutputWidget {
}
