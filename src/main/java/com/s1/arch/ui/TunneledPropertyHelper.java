package com.s1.arch.ui;

import com.s1.arch.utilities.TextUtil;

/**
 * Parses a configured tunneled property definition. A definition is either a plain
 * property name or a property name preceded by a "(boolean)" cast.
 */
public class TunneledPropertyHelper {

    private  String rawPropertyString;
    private boolean isBoolean = false;
    private boolean propertyDefined = false;
    private String parsedPropertyName;
    private final String CAST_REG_EX = "\\(\\s*boolean\\s*\\)";
    private final String WEAK_IDENTIFIER_REG_EX = ".+";
    private final String CASTED_PROPERTY_VALIDATOR_REG_EX = CAST_REG_EX + WEAK_IDENTIFIER_REG_EX;

    /**
     * When TextUtil.hasText rejects the input, nothing is parsed, isPropertyDefined() stays false
     * and getPropertyName() returns null. A malformed cast throws IllegalArgumentException out of
     * the constructor.
     */
    public TunneledPropertyHelper( String rawPropertyString ) {
        if( TextUtil.hasText( rawPropertyString ) ) {
            propertyDefined = true;
            this.rawPropertyString = rawPropertyString;
            parseRawPropertyName( rawPropertyString );
        }
    }

    public boolean isBoolean() {
        return isBoolean;
    }

    public String getPropertyName() {
        return parsedPropertyName;
    }

    /**
     * Reads rawproperty configuration and sets all internal properties, if necessary.
     * 
     * <pre>
     * Illegal Properties provided look like the following:
     * <ol>
     * <li>(String) propertyName</li>
     * <li>(not a tree) propertyName</li>
     * <li>(boolean)</li> etc.
     * </ol>
     * </pre>
     * 
     * @param rawPropertyString
     */
    private  void parseRawPropertyName( String rawPropertyString ) {
        parsedPropertyName = rawPropertyString.trim();

        // Any leading "(" counts as a cast attempt, so "(String) x" is rejected below instead of
        // being taken as a plain name.
        if( isAttemptedCast( parsedPropertyName ) ) {
            setBoolean();

            // matches() must cover the whole string. "( boolean ) flag" passes, but "(boolean)"
            // alone fails because at least one character must follow the cast.
            if( !parsedPropertyName.matches( CASTED_PROPERTY_VALIDATOR_REG_EX ) ) {
                throw new IllegalArgumentException( "Illegal Property provided: '" + rawPropertyString + "'. It must be one of the follwoing formats "
                                + "\n'<propertyName>'"
                                + "\n'(boolean) <propertyName>'"
                                + "\nOnly boolean casts are supported." );
            }

            // The string starts with the cast, so split yields an empty first element. "(boolean)
            // flag" gives ["", " flag"], and index 1 is the name.
            String[] splitString = parsedPropertyName.split( CAST_REG_EX );

            parsedPropertyName = splitString[1];
            parsedPropertyName = parsedPropertyName.trim();

        }

    }

    private boolean isAttemptedCast( String trimmedRawPropertyName ) {
        return trimmedRawPropertyName.startsWith( "(" );
    }

    private void setBoolean() {
        isBoolean = true;
    }

    /**
     * Converts the string "on" (case-insensitive) to "true"; any other value is
     * returned unchanged.
     */
    public static String convertOnStringToTrue( String stringToConvert ) {
        String ret = stringToConvert;
        if( TextUtil.hasText( stringToConvert ) && "on".equalsIgnoreCase( stringToConvert ) ) {
            ret = "true";
        }
        return ret;
    }

    public boolean isPropertyDefined() {
        return propertyDefined;
    }

}
