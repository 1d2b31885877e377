package com.s1.arch.ui.taglib;

/**
 * Attribute keys shared by the tags. The bean-specific keys are suffixes appended to a bean name,
 * so "form" + FORMATTED_VALUES gives "form.formatted_values".
 */
public class Constants {

    /**
     * The package name where formatting classes are located.
     */
    public static final String PACKAGE = "com.s1.arch.ui.taglib";

    /**
     * The attribute name which stores the map of formatted
     * values. The key is of form <_beanName_ + ".formatted_values"
     */
    public static final String FORMATTED_VALUES = ".formatted_values";

    /**
     * The attribute name which stores a formatter. The key is of
     * form <_beanName_ + ".formatter"
     */
    public static final String FORMATTER = ".formatter";

    /**
     * Key prefix for sub form data.
     */
    public static final String SUB_FORM_KEY = PACKAGE + ".SUBFORM";
    
    /**
     * Attribute name under which the sub form bean is stored.
     */
    public static final String SUB_FORM_BEAN_PARAM = SUB_FORM_KEY + ".BEAN";
    
}
