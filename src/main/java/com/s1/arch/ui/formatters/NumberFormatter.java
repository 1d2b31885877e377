package com.s1.arch.ui.formatters;

import com.s1.arch.i18n.formatting.DecimalInputFormat;
import com.s1.arch.i18n.formatting.DecimalOutputFormat;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.i18n.formatting.IntegerInputFormat;
import com.s1.arch.i18n.formatting.IntegerOutputFormat;
import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.ui.vfx.FormatterAction;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;

/**
 * Number formatter
 */
public class NumberFormatter extends Formatter {

    /**
     * CLASS_NAME and TRACE_TAG identify this class and the formatting tag when CSTrace.catching
     * records a trapped exception.
     */
    private final static String CLASS_NAME = "NumberFormatter";
    private final static String TRACE_TAG = "com.s1.arch.ui.formatting";
    private final static int TRACE_LEVEL = 9;

    /**
     * Method formatInputInteger.
     * @param number           the attribute value to format
     * @param fa               the action configuration
     * @param field            the variable configuration
     * @param formattedValues  the map to update with the formatted value
     * @param request          web request
     * @param application      servlet context
     * @throws FormatException cannot format the input value of an integer object
     */
    public void formatInputInteger(Object number,
                FormatterAction fa, Field field, HashMap formattedValues,
                HttpServletRequest request, ServletContext application )
            throws FormatException {

        // Input formatting sets the sample and symbol tags, then the negative style and the value,
        // all in the "integerInput" context.
        final String METHOD_NAME = "formatInputInteger";
        try {
            Locale lcl = CustomRequestUtils.getLocale( request );

            // set the sample tag for this variable if necessary
            setSampleFormat( field, "integerInput", lcl, formattedValues );
            // Both tags are written before the null check, so an empty input field still shows its
            // sample and symbol; the output methods never write them.
            setSymbolFormat( field, "integerInput", lcl, formattedValues );

            // A null value returns here, so neither a value nor a ".spanStyle" entry is written.
            if( number == null ) {
                return;
            }
            else if( ! (number instanceof Integer )) {
                // This FormatException is itself caught by the catch below and rethrown with the
                // general error message.
                throw new FormatException( "integer formatter cannot be used on "+number.getClass().getName() );
            }

            // get the pattern override to apply
            String pattern = null;
            // Integers and longs read the "numberPattern" variable, while decimals read
            // "decimalPattern"; without a field the pattern stays null.
            if( field != null ) {
                pattern = field.getVarValue( "numberPattern" );
            }

            // Set the red color if necessary
            if( useNegColor( (Integer)number, "integerInput", lcl ) ) {
                // The "neg" style is stored only when useNegColor accepts the value in this
                // method's context.
                formattedValues.put( field.getKey()+".spanStyle", "neg" );
            }

            // get the formatted value
            formattedValues.put( field.getKey(),
                IntegerInputFormat.format( (Integer)number, lcl, pattern ) );
        }
        catch( Exception e ) {
            CSTrace.catching( CLASS_NAME, METHOD_NAME, TRACE_TAG, e );
            throw new FormatException( "unexpected error formatting the field: "+e.toString() );
        }
    }

    /**
     * Method formatOutputInteger.
     * @param number           the attribute value to format
     * @param fa               the action configuration
     * @param field            the variable configuration
     * @param formattedValues  the map to update with the formatted value
     * @param request          web request
     * @param application      servlet context
     * @throws FormatException cannot format the output value of an integer object
     */
    public void formatOutputInteger(Object number,
                FormatterAction fa, Field field, HashMap formattedValues,
                HttpServletRequest request, ServletContext application )
            throws FormatException {

        // Output formatting writes no sample or symbol tags and uses the "integerOutput" context.
        final String METHOD_NAME = "formatOutputInteger";
        try {
            Locale lcl = CustomRequestUtils.getLocale( request );

            if( number == null ) {
                return;
            }
            else if( ! (number instanceof Integer )) {
                throw new FormatException( "integer formatter cannot be used on "+number.getClass().getName() );
            }

            // get the pattern override to apply
            String pattern = null;
            if( field != null ) {
                pattern = field.getVarValue( "numberPattern" );
            }

            // Set the red color if necessary
            if( useNegColor( (Integer)number, "integerOutput", lcl ) ) {
                formattedValues.put( field.getKey()+".spanStyle", "neg" );
            }

            // get the formatted value
            formattedValues.put( field.getKey(),
                IntegerOutputFormat.format( (Integer)number, lcl, pattern ) );
        }
        catch( Exception e ) {
            CSTrace.catching( CLASS_NAME, METHOD_NAME, TRACE_TAG, e );
            throw new FormatException( "unexpected error formatting the field: "+e.toString() );
        }
    }

    /**
     * Method formatInputLong.
     * @param number           the attribute value to format
     * @param fa               the action configuration
     * @param field            the variable configuration
     * @param formattedValues  the map to update with the formatted value
     * @param request          web request
     * @param application      servlet context
     * @throws FormatException cannot format the input value of a long object
     */
    public void formatInputLong(Object number,
                FormatterAction fa, Field field, HashMap formattedValues,
                HttpServletRequest request, ServletContext application )
            throws FormatException {

        // Longs reuse the "integerInput" context and IntegerInputFormat, so a Long field gets the
        // same sample, symbol and colour rules as an Integer field.
        final String METHOD_NAME = "formatInputLong";
        try {
            Locale lcl = CustomRequestUtils.getLocale( request );

            // set the sample tag for this variable if necessary
            setSampleFormat( field, "integerInput", lcl, formattedValues );
            setSymbolFormat( field, "integerInput", lcl, formattedValues );

            if( number == null ) {
                return;
            }
            else if( ! (number instanceof Long)) {
                // Only a Long is accepted here; an Integer value is rejected rather than widened.
                throw new FormatException( "long formatter cannot be used on "+number.getClass().getName() );
            }

            // get the pattern override to apply
            String pattern = null;
            if( field != null ) {
                pattern = field.getVarValue( "numberPattern" );
            }

            // Set the red color if necessary
            if( useNegColor( (Long)number, "integerInput", lcl ) ) {
                formattedValues.put( field.getKey()+".spanStyle", "neg" );
            }

            // get the formatted value
            formattedValues.put( field.getKey(),
                IntegerInputFormat.format( (Long)number, lcl, pattern ) );
        }
        catch( Exception e ) {
            CSTrace.catching( CLASS_NAME, METHOD_NAME, TRACE_TAG, e );
            throw new FormatException( "unexpected error formatting the field: "+e.toString() );
        }
    }

    /**
     * Method formatOutputLong.
     * @param number           the attribute value to format
     * @param fa               the action configuration
     * @param field            the variable configuration
     * @param formattedValues  the map to update with the formatted value
     * @param request          web request
     * @param application      servlet context
     * @throws FormatException cannot format the output value of a long object
     */
    public void formatOutputLong(Object number,
                FormatterAction fa, Field field, HashMap formattedValues,
                HttpServletRequest request, ServletContext application )
            throws FormatException {

        // Long output shares the "integerOutput" context and IntegerOutputFormat with Integer
        // output.
        final String METHOD_NAME = "formatOutputLong";
        try {
            Locale lcl = CustomRequestUtils.getLocale( request );

            if( number == null ) {
                return;
            }
            else if( ! (number instanceof Long)) {
                throw new FormatException( "long formatter cannot be used on "+number.getClass().getName() );
            }

            // get the pattern override to apply
            String pattern = null;
            if( field != null ) {
                pattern = field.getVarValue( "numberPattern" );
            }

            // Set the red color if necessary
            if( useNegColor( (Long)number, "integerOutput", lcl ) ) {
                formattedValues.put( field.getKey()+".spanStyle", "neg" );
            }

            // get the formatted value
            formattedValues.put( field.getKey(),
                IntegerOutputFormat.format( (Long)number, lcl, pattern ) );
        }
        catch( Exception e ) {
            CSTrace.catching( CLASS_NAME, METHOD_NAME, TRACE_TAG, e );
            throw new FormatException( "unexpected error formatting the field: "+e.toString() );
        }
    }

    /**
     * Method formatInputDecimal.
     * @param number           the attribute value to format
     * @param fa               the action configuration
     * @param field            the variable configuration
     * @param formattedValues  the map to update with the formatted value
     * @param request          web request
     * @param application      servlet context
     * @throws FormatException cannot format the input value of a decimal object
     */
    public void formatInputDecimal(Object number,
                FormatterAction fa, Field field, HashMap formattedValues,
                HttpServletRequest request, ServletContext application )
            throws FormatException {

        // Decimal input uses the "decimalInput" context and DecimalInputFormat, and the value must
        // be a BigDecimal.
        final String METHOD_NAME = "formatInputDecimal";
        try {
            Locale lcl = CustomRequestUtils.getLocale( request );

            // set the sample tag for this variable if necessary
            setSampleFormat( field, "decimalInput", lcl, formattedValues );
            setSymbolFormat( field, "decimalInput", lcl, formattedValues );

            if( number == null ) {
                return;
            }
            else if( ! (number instanceof BigDecimal)) {
                // Any other numeric type, such as a Double, is rejected here instead of being
                // converted.
                throw new FormatException( "decimal formatter cannot be used on "+number.getClass().getName() );
            }

            // get the pattern override to apply
            String pattern = null;
            if( field != null ) {
                pattern = field.getVarValue( "decimalPattern" );
            }

            // Set the red color if necessary
            if( useNegColor( (BigDecimal)number, "decimalInput", lcl ) ) {
                formattedValues.put( field.getKey()+".spanStyle", "neg" );
            }

            // get the formatted value
            formattedValues.put( field.getKey(),
                DecimalInputFormat.format( (BigDecimal)number, lcl, pattern ) );
        }
        catch( Exception e ) {
            CSTrace.catching( CLASS_NAME, METHOD_NAME, TRACE_TAG, e );
            throw new FormatException( "unexpected error formatting the field: "+e.toString() );
        }
    }

    /**
     * Method formatOutputDecimal.
     * @param number           the attribute value to format
     * @param fa               the action configuration
     * @param field            the variable configuration
     * @param formattedValues  the map to update with the formatted value
     * @param request          web request
     * @param application      servlet context
     * @throws FormatException cannot format the output value of a decimal object
     */
    public void formatOutputDecimal(Object number,
                FormatterAction fa, Field field, HashMap formattedValues,
                HttpServletRequest request, ServletContext application )
            throws FormatException {

        // Decimal output writes no sample or symbol tags and uses the "decimalOutput" context.
        final String METHOD_NAME = "formatOutputDecimal";
        try {
            Locale lcl = CustomRequestUtils.getLocale( request );

            if( number == null ) {
                return;
            }
            else if( ! (number instanceof BigDecimal)) {
                throw new FormatException( "decimal formatter cannot be used on "+number.getClass().getName() );
            }

            // get the pattern override to apply
            String pattern = null;
            if( field != null ) {
                pattern = field.getVarValue( "decimalPattern" );
            }

            // Set the red color if necessary
            if( useNegColor( (BigDecimal)number, "decimalOutput", lcl ) ) {
                formattedValues.put( field.getKey()+".spanStyle", "neg" );
            }

            // get the formatted value
            formattedValues.put( field.getKey(),
                DecimalOutputFormat.format( (BigDecimal)number, lcl, pattern ) );
        }
        catch( Exception e ) {
            // The type check failure above also ends up here and is rethrown wrapped in the
            // general error message.
            CSTrace.catching( CLASS_NAME, METHOD_NAME, TRACE_TAG, e );
            throw new FormatException( "unexpected error formatting the field: "+e.toString() );
        }
    }

} // end class NumberFormatter
