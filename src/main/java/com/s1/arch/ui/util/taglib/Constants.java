/*
 * Holds this tag package's name as one shared string constant.
 */
package com.s1.arch.ui.util.taglib;

public class Constants {

    public static final String PACKAGE = "com.s1.arch.ui.util.taglib";

}
