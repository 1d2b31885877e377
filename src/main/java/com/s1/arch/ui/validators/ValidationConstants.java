package com.s1.arch.ui.validators;

/**
 * This class contains constants
 * related to validations
 *
 */
public class ValidationConstants {
    
    /**
     * field list variable
     */
    public static final String FIELD_LIST = "fieldNames";

}
