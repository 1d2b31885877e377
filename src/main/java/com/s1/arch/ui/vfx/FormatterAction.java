package com.s1.arch.ui.vfx;

/**
 * A formatter action: the class, method and parameter types of one formatter method, and its
 * default vars.
 */
public class FormatterAction extends CustomValidatorAction {
}
