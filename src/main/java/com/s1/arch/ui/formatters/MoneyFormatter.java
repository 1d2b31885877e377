package com.s1.arch.ui.formatters;

import com.s1.arch.i18n.currency.CurrencyValue;
import com.s1.arch.i18n.currency.Money;
import com.s1.arch.i18n.formatting.CurrencyInputFormat;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.i18n.formatting.MoneyInputFormat;
import com.s1.arch.i18n.formatting.MoneyOutputFormat;
import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.ui.vfx.FormatterAction;
import com.s1.arch.ui.vfx.VFXUtil;

import java.util.HashMap;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.grnds.facility.log.GrndsLogger;
import org.grnds.foundation.s1assert.GrndsAsserting;

/**
 * Money formatter
 */
public class MoneyFormatter extends Formatter {

    /**
     * CLASS_NAME and TRACE_TAG are passed to CSTrace.catching so that a trapped exception is
     * traced under this class and the formatting tag.
     */
    private final static String CLASS_NAME = "MoneyFormatter";
    private final static String TRACE_TAG = "com.s1.arch.ui.formatting";
    private final static int TRACE_LEVEL = 9;
    private final static String CS_LOGGER = "cs.system.logger";

    /**
     * Method formatInputMoney.
     * @param money        the attribute value to format
     * @param fa           the action configuration
     * @param field        the variable configuration
     * @param formattedValues  the map to update with the formatted value
     * @param request      web request
     * @param application      servlet context
     * @throws FormatException cannot format the input value of a money object
     */
    public void formatInputMoney(Object money,
                FormatterAction fa, Field field, HashMap formattedValues,
                HttpServletRequest request, ServletContext application )
            throws FormatException {

        final String METHOD_NAME = "formatInputMoney";
        try {
            // The request locale drives the sample and symbol tags, the negative colour test and
            // the formatting itself.
            Locale lcl = CustomRequestUtils.getLocale( request );

            // set the sample tag for this variable if necessary
            setSampleFormat( field, "moneyInput", lcl, formattedValues );
            // Sample and symbol tags are set before the money value is looked at, so an empty
            // input field still receives them.
            setSymbolFormat( field, "moneyInput", lcl, formattedValues );

            // Get a MoneyInputFormat
            String currencyLabel = null;
            String pattern = null;
            // Without a field the pattern and currency label stay null and are passed to the
            // format that way.
            if( field != null ) {
                pattern = field.getVarValue( "decimalPattern" );
                currencyLabel = field.getVarValue( "currencyLabel" );
            }
            MoneyInputFormat frmt = new MoneyInputFormat( currencyLabel, lcl );
            frmt.setPattern( pattern );

            // get the list of currencies to display
            String listClassName = VFXUtil.getVarValue( "listClassName", field, fa );
            String listMethodName = VFXUtil.getVarValue( "listMethodName", field, fa );
            String listMethodParam = VFXUtil.getVarValue( "listMethodParam", field, fa );
            Object[] list = VFXUtil.getList( listClassName, listMethodName, listMethodParam, request );
            // The currency list is handed to the format only when one is returned; otherwise the
            // format keeps whatever list it already has.
            if( list != null ) {
                // hand the currency list to the format
                try {
                    // The cast requires the returned array to be a CurrencyValue array; a failure
                    // of the cast or of setCurrencyList is rethrown as a currency list error.
                    frmt.setCurrencyList( (CurrencyValue[]) list );
                }
                catch( Exception e ) {
                    CSTrace.catching( CLASS_NAME, METHOD_NAME, TRACE_TAG, e );
                    throw new FormatException( "error sorting the currency list : "+e.toString() );
                }
            }

            // Set the money value and put specific cell style for negative values
            if( money != null ) {
                // Any non-null value must be a Money, and this check runs before the cast below.
                GrndsAsserting.invariant( money instanceof Money,
                    "money formatter cannot be used on "+money.getClass().getName());

                Money mny = (Money)money;
                frmt.setMoney( mny );

                // Set the red color if necessary
                if( useNegColor( mny.getValue(), "moneyInput", lcl) ) {
                    // The "neg" style is stored only when useNegColor accepts the value in the
                    // "moneyInput" context.
                    formattedValues.put( field.getKey()+".spanStyle", "neg" );
                }
            }

            // get the formatted value
            formattedValues.put( field.getKey()+".value", frmt.getValue() );

            // build the currency list
            CurrencyValue[] cList = frmt.getCurrencyList();
            // Options are built only when the format holds a currency list; each option pairs an
            // alpha-3 code with the label the format's type gives for it.
            if( cList != null ) {
                FormattedOption[] options = new FormattedOption[cList.length];
                String alpha3Code = null;
                for( int i=0; i<cList.length; i++ ) {
                    alpha3Code = cList[i].getAlpha3Code();
                    options[i] = new FormattedOption( alpha3Code, frmt.getType().getLabel( alpha3Code ) );
                }
                // The selected code and its options are stored under the field key plus
                // ".currency.currencyCode".
                formattedValues.put( field.getKey()+".currency.currencyCode", frmt.getType().getCurencyCode() );
                formattedValues.put( field.getKey()+".currency.currencyCode.options", options );
            }
        }
        catch( Exception e ) {
            // A FormatException thrown inside this block is caught here as well, so its message
            // ends up wrapped in the general error message.
            CSTrace.catching( CLASS_NAME, METHOD_NAME, TRACE_TAG, e );
            throw new FormatException( "unexpected error formatting the field: "+e.toString() );
        }
    }

    /**
     * Method formatOutputMoney.
     * @param money        the attribute value to format
     * @param fa           the action configuration
     * @param field        the variable configuration
     * @param formattedValues  the map to update with the formatted value
     * @param request      web request
     * @param application      servlet context
     * @throws FormatException cannot format the output value of a money object
     */
    public void formatOutputMoney(Object money,
                FormatterAction fa, Field field, HashMap formattedValues,
                HttpServletRequest request, ServletContext application )
            throws FormatException {

        final String METHOD_NAME = "formatOutputMoney";
        try {
            Locale lcl = CustomRequestUtils.getLocale( request );

            // Set the money value and put specific cell style for negative values
            if( money != null ) {
                // A null money value leaves the map untouched, so no value or style key is written
                // for the field.
                GrndsAsserting.precondition( money instanceof Money, "money formatter cannot be used on "+money.getClass().getName() );
                Money mny = (Money)money;

                // get the additional parameter values
                String pattern = null;
                String currencyLabel = null;
                Boolean currencyPrefix = null;
                if( field != null ) {
                    pattern = field.getVarValue( "decimalPattern" );
                    currencyLabel = field.getVarValue( "currencyLabel" );
                    String currencyPrefixStr = field.getVarValue( "currencyPrefix" );
                    // currencyPrefix stays null when the variable is absent; Boolean parsing gives
                    // true only for "true" in any case, and false for any other text.
                    if( currencyPrefixStr != null ) { currencyPrefix = new Boolean( currencyPrefixStr ); }
                }

                // Set the red color if necessary
                if( useNegColor( mny.getValue(), "moneyOutput", lcl ) ) {
                    formattedValues.put( field.getKey()+".spanStyle", "neg" );
                }

                // get the formatted value
                formattedValues.put( field.getKey()+".filter", Boolean.FALSE );
                formattedValues.put( field.getKey(),
                    MoneyOutputFormat.format( mny, lcl, pattern, currencyLabel, currencyPrefix ) );
            }
        }
        catch( Exception e ) {
            CSTrace.catching( CLASS_NAME, METHOD_NAME, TRACE_TAG, e );
            throw new FormatException( "unexpected error formatting the field: "+e.toString() );
        }
    }

    /**
     * Method formatCurrencyCode.
     * @param alphaCode         the alpha code to format
     * @param fa           the action configuration
     * @param field        the variable configuration
     * @param formattedValues  the map to update with the formatted value
     * @param request      web request
     * @param application      servlet context
     * @throws FormatException cannot format the currency code
     */
    public void formatCurrencyCode(Object alphaCode,
                FormatterAction fa, Field field, HashMap formattedValues,
                HttpServletRequest request, ServletContext application )
            throws FormatException {

        final String METHOD_NAME = "formatCurrencyCode";
        try {
            // The label is produced in the "moneyOutput" context and stored under the bare field
            // key.
            Locale lcl = CustomRequestUtils.getLocale( request );

            // Set the alpha value
            GrndsAsserting.precondition( alphaCode instanceof String,
                "currency code formatter cannot be used on "+(alphaCode == null ? null : alphaCode.getClass().getName()) );

            // get the additional parameter values
            String currencyLabel = null;
            // Without a field the currency label stays null and is passed to the format that way.
            if( field != null ) {
                currencyLabel = field.getVarValue( "currencyLabel" );
            }

            // format the label value
            CurrencyInputFormat frmt = new CurrencyInputFormat( currencyLabel, lcl, "moneyOutput" );
            frmt.setCurrencyCode( (String)alphaCode );
            formattedValues.put( field.getKey(), frmt.getLabel() );
        }
        catch( Exception e ) {
            // The failure is logged to the system logger with its stack trace before it is traced
            // and rethrown.
            GrndsLogger.getLogger(CS_LOGGER).warning("error formatting currency code ");
            e.printStackTrace();
            CSTrace.catching( CLASS_NAME, METHOD_NAME, TRACE_TAG, e );
            throw new FormatException( "unexpected error formatting the field: "+e.toString() );
        }
    }


} // end class MoneyFormatter
