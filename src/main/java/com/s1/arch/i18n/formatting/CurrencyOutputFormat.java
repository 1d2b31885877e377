package com.s1.arch.i18n.formatting;

import com.s1.arch.ui.i18n.CurrencyOutputWidget;

/**
 * Formats a currency as its labels; the work is CurrencyOutputWidget's.
 */
public class CurrencyOutputFormat extends CurrencyOutputWidget {
}
