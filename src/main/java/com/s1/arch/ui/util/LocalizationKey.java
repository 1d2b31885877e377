package com.s1.arch.ui.util;

import java.io.Serializable;
import java.util.Locale;

/**
 * The class representing the object stored in HttpSession via the
 * Constants.LOCALIZATION_KEY.
 */
public class LocalizationKey implements Cloneable, Serializable
{
    protected Locale locale;
    protected String channel;
    protected String personality;

    /**
     * Create a LocalizationKey with the supplied locale, channel and personality.
     */
    public LocalizationKey(Locale _locale, String _channel, String _personality) {
        locale = _locale;
        channel = _channel;
        personality = _personality;
    }

    //Default Constructor
    public LocalizationKey() {
        this(null,null,null);
    }

    /**
     * Return the locale
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * Return the channel
     */
    public String getChannel() {
        return channel;
    }

    /**
     * Return the personality
     */
    public String getPersonality() {
        return personality;
    }

    /**
     * Return a cloned copy of this LocalizationKey instance.
     */
    public Object clone() {
        try {
            // Shallow copy; Locale and String are immutable, so the copy is still independent.
            LocalizationKey that = (LocalizationKey) super.clone();
            return that;
        } catch (CloneNotSupportedException e) {
            // Cannot happen because this class implements Cloneable.
            throw new InternalError();
        }
    }

    /**
     * Return a description of this LocalizationKey.
     */
    public String toString() {
        return ("Locale: " + locale + " Channel: " + channel
            + " Personality: " + personality);
    }
    
    /**
     * Returns the hashcode of this LocalizationKey.
     * The models the underlying L10n key 
     * which is a string in the format "Locale_Channel_Personality"
     */
    public int hashCode() {
		String stringLocale = null;
		String stringHashCode;
        if(locale !=null) {
            stringLocale = locale.toString();
        }
 		// Nulls print as "null": locale en_US, channel "web", no personality give
 		// "en_US_web_null". Equal keys build equal strings, so this agrees with equals.
 		stringHashCode = stringLocale + "_" +channel + "_" + personality;
        return (stringHashCode.hashCode());
    }
    
        /**
     * Compare another localization key to this one to test for
     * equality.
     */
    public boolean equals(Object anObject) {
        
        if (this == anObject) {
       		return true;
        }
        if (!(anObject instanceof LocalizationKey)) {
            return false;
   		}
   		
		LocalizationKey anotherLocalizationKey = (LocalizationKey) anObject;
		
		// Comparing the channel.
		if (!compareObjects(channel, anotherLocalizationKey.getChannel())) {
			return false;
		}
	
		// Comparing the personality.
		if (!compareObjects(personality, anotherLocalizationKey.getPersonality())) {
			return false;
		}
	
		// Comparing the locale.
		if (!compareObjects(locale, anotherLocalizationKey.getLocale())) {
			return false;
		}
		
		// All the parts are equal.
		return true;	
    }
    
    
  	
/**
     * Compare two object to test for equality.
     * obj1 equals obj2 if,
     * obj1 and obj2 both have the value null
     * -- or --
     * obj1 equals(obj2).
     */
    public boolean compareObjects(Object obj1, Object obj2) {
		// Null-safe comparison: two nulls are equal, and null never equals a value.
		if (obj1 != null) {
			return obj1.equals(obj2);
		} else {
			return (obj2 == null);
		}	
	}

}
