/*
 * Holds a package name and the "${", "}" and "var:" token delimiter strings.
 */
package com.s1.arch.ui.i18n.validation;

public class Constants {
   public static final String PACKAGE = "com.s1.arch.ui.taglib.validation";
   public static final String TOKEN_START = "${";
   public static final String TOKEN_END = "}";
   public static final String TOKEN_VAR = "var:";
}
