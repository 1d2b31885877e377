package com.s1.arch.ui.util;

/**
 * Shared names for request parameters and session attributes; changing a value breaks every place
 * that reads or writes under the old name.
 */
public class Constants {
	/**
	 * The name of the request parameter for setting the users'
	 * preferred Channel for reading the final property file
	 */
	public static final String CHANNEL = "channel";
	
	/**
	 * The name of the request parameter for setting the users'
	 * preferred Personality for reading the final property file
	 */
	public static final String PERSONALITY = "personality";
	
	/**
	 * The name of the request parameter for setting the users'
	 * preferred Language for reading the final property file
	 */
	public static final String LANGUAGE = "language";
	
	/**
	 * The name of the request parameter for setting the users'
	 * preferred Country for reading the final property file
	 */
	public static final String COUNTRY = "country";
	
	/**
	 * The name of the LocalizationKey request parameter for stroring
	 * localisation request parameter key in session.
	 */
	public static final String LOCALIZATION_KEY =
	        "com.s1.arch.ui.util.LOCALIZATIONKEY";
	
	/**
	 * Unlike LOCALIZATION_KEY these names are not package-qualified, so any other attribute with
	 * the same name collides.
	 */
	public static final String ISOBO = "isObo";

	public static final String EFFUSER = "effectiveUser";
	
	
}
