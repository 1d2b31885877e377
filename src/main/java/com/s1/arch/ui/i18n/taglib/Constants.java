package com.s1.arch.ui.i18n.taglib;

/**
 * <p><strong>Constants</strong> contains various constants used within this package.</p>
 */

public class Constants {

    /**
     * <p>The name of this package, used as prefix for attribute keys.</p>
     */
    public static final String PACKAGE = "com.s1.arch.ui.i18n.taglib";

    /**
     * <p>The <code>Formatter</code> attribute key for the instance of the Formatter, to be stored
     * in the <code>PageContext</code>.</p>
     */
    public static final String PAGE_FORMATTER =  Constants.PACKAGE + ".page_formatter";

}
