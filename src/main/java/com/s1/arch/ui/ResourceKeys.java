/*
 * Builds message resource keys by adding a shared prefix to names.
 */
package com.s1.arch.ui;

public class ResourceKeys {
	protected static String PREFIX = "common.";
	public static final String UNEXPECTED_ERROR = PREFIX + "unexpectedError";
}
