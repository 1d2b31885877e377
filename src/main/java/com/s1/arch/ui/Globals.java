/*
 * Adds the application's success, warning and information message keys to the inherited Struts
 * keys, and lists them with selected inherited keys for code that loops over message types.
 */
package com.s1.arch.ui;

import java.io.Serializable;

/**
 * Struts global keys, extended with the application's own message keys.
 */
public class Globals extends org.apache.struts.Globals implements
		Serializable {

	public static final String SUCCESS_KEY = "com.s1.arch.ui.acton.SUCCESS";
	public static final String WARNING_KEY = "org.apache.struts.action.GLOBAL_WARNING";
	public static final String INFORMATION_KEY = "org.apache.struts.action.GLOBAL_INFORMATION";

	public static String[] getRegisteredTypes() {

		// A new array is built on each call, so changing it affects no other caller.
		return new String[] { ERROR_KEY, SUCCESS_KEY, WARNING_KEY,
				INFORMATION_KEY, MESSAGE_KEY, LOCALE_KEY };
	}

}
