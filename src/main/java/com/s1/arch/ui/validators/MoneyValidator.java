package com.s1.arch.ui.validators;

import com.s1.arch.i18n.currency.CurrencyValue;
import com.s1.arch.i18n.currency.InvalidMoneyScaleException;
import com.s1.arch.i18n.currency.Money;
import com.s1.arch.i18n.currency.UnknownAlpha3CodeException;
import com.s1.arch.i18n.formatting.MoneyInputFormat;
import com.s1.arch.i18n.formatting.MoneyOutputFormat;
import com.s1.arch.i18n.util.I18nUtil;
import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.i18n.MoneyField;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.ui.vfx.VFXUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Arg;
import org.apache.commons.validator.Field;
import org.apache.commons.validator.GenericValidator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.Resources;
import org.grnds.facility.config.GrndsConfigurationEnvironment;

/**
 * Allow <code>RUIs</code> to do field level formatting and validation of monetary field
 * by extending <code>NumberValidator</code>
 *
 */
public class MoneyValidator
      extends NumberValidator {

  private static final String      CLASS_NAME = "MoneyValidator";
  private static final String      TRACE_TAG = "com.s1.arch.ui.validation";
  private static final int         TRACE_LEVEL = 9;

  /**
   * Handles the business logic for the Money Validator.
   *
   * @param bean        The bean which we are going to get the record from
   * @param va          The injected form validation object
   * @param field       the field we are trying to set
   * @param errors      The error messages to update
   * @param vld            The validator
   * @param request     We ask for the http servlet request here
   *
   * @return Boolean true or false (true if valid, false otherwise)
   */
  public static boolean validateMoney(Object bean,
                                      ValidatorAction va,
                                      Field field,
                                      ActionMessages errors,
                                      org.apache.commons.validator.Validator vld,
                                      HttpServletRequest request)
  {
    String METHOD_NAME = "validateMoney";
    Boolean retVal = Boolean.TRUE;
    MoneyField mnyField = null;
    // The request locale selects both the input format and the per-locale default format
    // configuration.
    Locale     lcl      = CustomRequestUtils.getLocale(request);
    // Set only once the patterns are being configured; a failure before that point is reported
    // under the field property instead.
    String     key      = null;

    try {

      // Before anything else always clear the valueMap so that we don't get false data
      Validator.clearValueMap(field, bean);

      // ------------------------------------------------------------------------
      // Logging
      if (CSTrace.isLoggable(TRACE_TAG) ) {

        Object[] params = {bean, va, field, errors, request};
        CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
      }

    // ------------------------------------------------------------------------
    // Get field
    mnyField = (MoneyField) Validator.getNestedProperty(bean, field);

    // ------------------------------------------------------------------------
    // Validate Money field
    if ((mnyField != null) && ((!GenericValidator.isBlankOrNull(mnyField.getValue())) ||
                               (!GenericValidator.isBlankOrNull(mnyField.getCurrency().getCurrencyCode()))) &&
        (VFXUtil.runValidator(bean, va, field)))
    {
      // Format the string with the Money Pattern Input Format
      MoneyInputFormat frmt = new MoneyInputFormat(null, lcl);
      frmt.setValue(mnyField.getValue());
      
      // Set the currency of the field on the input format
      frmt.getType().setCurrencyCode(mnyField.getCurrency().getCurrencyCode());
    
      GrndsConfigurationEnvironment envMoney = 
          I18nUtil.getConfigEnv ( "com.s1.arch.i18n.formatting.DefaultFormats", lcl ) ;
      
      // A per-currency pattern takes priority, for example the key "moneyOutput.USD.pattern" for
      // the code USD.
      String currencyPattern = envMoney.getProperty("moneyOutput." + mnyField.getCurrency().getCurrencyCode() + ".pattern");
     
      String pattern  = currencyPattern; 
      // Falls back to the field's "decimalPattern" var only when the currency has no configured
      // pattern; both may be null.
      if (pattern == null)
      {
          pattern = field.getVarValue("decimalPattern");
      }

      // ------------------------------------------------------------------------
      // Set the Alternate Pattern if needed
      key = field.getKey();
      String alternatePatterns = field.getVarValue("alternatePatterns");
      frmt.setPattern(pattern);
      frmt.setAlternatePatterns(alternatePatterns);

      // ------------------------------------------------------------------------
      // Set the formatted result to the field
      Money mnyValue = frmt.getMoney();
      
      // Check the length of the integral part before storing the Money value
      if(bean instanceof CustomValidatorForm)
      {
        // Only a CustomValidatorForm receives the parsed Money. Other beans are still parsed, so
        // bad input raises errors, but nothing is stored.
        CustomValidatorForm form = (CustomValidatorForm) bean;
      
        if(mnyValue != null && mnyValue.getValue() != null && mnyValue.getValue().toString().length()>0 )
        {
          // BigDecimal's string constructor rejects grouping separators, so commas are removed
          // first.
          String mnyFieldStringNoCommas = mnyValue.getValue().toString().replace(",","");
          BigDecimal decimalAmount = new BigDecimal(mnyFieldStringNoCommas);
          // ROUND_DOWN truncates toward zero: "123456789012345.99" becomes "123456789012345", 15
          // characters, which passes.
          mnyFieldStringNoCommas = decimalAmount.setScale(0, BigDecimal.ROUND_DOWN).toString();
         
          // Fewer than 16 characters pass, so up to 15 integer digits, or 14 with a minus sign. A
          // value that is too long is not stored on the form.
          if(mnyFieldStringNoCommas.length() <16 )
          form.setValue(field.getKey(), mnyValue);
          else
          {
          errors.add(field.getKey(), Resources.getActionMessage(vld, request, va, field));
          retVal = Boolean.FALSE;
          }
        }
      }
    }
  }
  catch (UnknownAlpha3CodeException e) {

    // ------------------------------------------------------------------------
    // Log the error
    CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e) ;

    // A missing or blank code, or "-1" or "-2", gets the message without a code. Any other code
    // is named in the message.
    String code = mnyField.getCurrency().getCurrencyCode();
    if(code == null || code.trim().length() == 0 || "-1".equals(code) || "-2".equals(code))
    {
    errors.add(field.getProperty(), new ActionMessage("errors.money.currency.invalid1")) ;
    }
    else
    {
    errors.add(field.getProperty(), new ActionMessage("errors.money.currency.invalid", mnyField.getCurrency().getCurrencyCode() )) ;
    }
    // ------------------------------------------------------------------------
    // Set the flag
    retVal = Boolean.FALSE;
  }
  catch (InvalidMoneyScaleException e) {

    // ------------------------------------------------------------------------
    // Log the error
    CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e) ;
    // Message argument 0 is a placeholder object; arguments 1 to 3 are the expected scale, the
    // given scale and the currency code.
    errors.add(field.getKey(),
               new ActionMessage("errors.money.scale",
                                 new Object(),
                                 String.valueOf(e.getExpectedScale()),
                                 String.valueOf(e.getGivenScale()),
                                 mnyField.getCurrency().getCurrencyCode())) ;

    // ------------------------------------------------------------------------
    // Set the flag
    retVal = Boolean.FALSE;

  }
  catch (Exception e) {

    // ------------------------------------------------------------------------
    // Log the error
    CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e) ;
    // Reported under the field key when the failure came after the patterns were set up; otherwise
    // under the field property.
    if (key != null) {
      errors.add(key, Resources.getActionMessage(vld, request, va, field));
    }
    else {

      errors.add(field.getProperty(), Resources.getActionMessage(vld, request, va, field));
    }
    // ------------------------------------------------------------------------
    // Set the flag
    retVal = Boolean.FALSE;
  }
  finally
  {
    if (CSTrace.isLoggable(TRACE_TAG) )
    {
      CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
    }
  }
  // ------------------------------------------------------------------------
  // Return
  return retVal.booleanValue();
}



/**
 * Validates that a <code>Money</code> value is in a given range and
 * dynamically populates the range min/max arguments with values that
 * have been adjusted for the actual precision of each currency value.
 * Allows two other fields to be used as dynamic min/max range endpoints:
 * <ul>
 * <li>minField (specifies the 'field' to use as a dynamic min range value)</li>
 * <li>maxField (specifies the 'field' to use as a dynamic max range value)</li>
 * </ul>
 * For example: For a range 0-100 the user would enter: <br /><br />
 *
 * <code>&lt;var&gt;</code><br />
 * <code>&lt;var-name&gt;min&lt;/var-name&gt;</code><br />
 * <code>&lt;var-value&gt;0&lt;/var-value&gt;</code><br />
 * <code>&lt;/var&gt;</code><br />
 * <code>&lt;var&gt;</code><br />
 * <code>&lt;var-name&gt;max&lt;/var-name&gt;</code><br />
 * <code>&lt;var-value&gt;100&lt;/var-value&gt;</code><br />
 * <code>&lt;/var&gt;</code><br /><br />
 *
 * For a 'minField' attribute value of 'otherAmount' and a 'maxField' attribute
 * value of 'otherAmount2', the user would enter: <br /><br />
 *
 * <code>&lt;var&gt;</code><br />
 * <code>&lt;var-name&gt;minField&lt;/var-name&gt;</code><br />
 * <code>&lt;var-value&gt;otherAmount&lt;/var-value&gt;</code><br />
 * <code>&lt;/var&gt;</code><br />
 * <code>&lt;var&gt;</code><br />
 * <code>&lt;var-name&gt;maxField&lt;/var-name&gt;</code><br />
 * <code>&lt;var-value&gt;otherAmount2&lt;/var-value&gt;</code><br />
 * <code>&lt;/var&gt;</code><br /><br />
 *
 * Note: The two message arguments named "moneyRange" receive the
 * formatted min and max values.
 *
 */
  public static boolean validateMoneyRange(Object bean,
                                           ValidatorAction va,
                                           Field field,
                                           ActionMessages errors,
                                           org.apache.commons.validator.Validator vld,
                                           HttpServletRequest request)
  {
    Money  value      = null;
    String METHOD_NAME = "validateMoneyRange";
    Boolean retVal = Boolean.TRUE;
    try
    {
        // ------------------------------------------------------------------------
        // Logging
        if (CSTrace.isLoggable(TRACE_TAG) )
        {
          Object[] params = {bean, va, field, errors, request};
        CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
        }

        // ------------------------------------------------------------------------
        // The values are fetched from the form using the "field key".
        // ------------------------------------------------------------------------
        // Get the bean
        if(bean instanceof CustomValidatorForm )
        {
          CustomValidatorForm form = (CustomValidatorForm) bean;

          // ------------------------------------------------------------------------
          // Get the value for the field key and then check only if not null.
          value = (Money) form.getValue(field.getKey());

          // Only a CustomValidatorForm with a non-null Money under the field key is checked; every
          // other case returns true.
          if((value != null) && (VFXUtil.runValidator(bean, va, field) == true))
          {
            // ------------------------------------------------------------------------
            // Get current field min and max values.
            BigDecimal min = getDecimal("min", va, field, VFXUtil.dntf);
            BigDecimal max = getDecimal("max", va, field, VFXUtil.dntf);
            
            // Rewriting happens only when both configured bounds are above zero. The minimum then
            // becomes one smallest currency unit, and the maximum becomes the configured integer
            // part followed by all nines. Example: max 100 gives 100 at scale 0, 100.99 at scale 2
            // and 100.999 at scale 3. Any other scale keeps the configured bounds.
            if (min != null && min.doubleValue() > 0 && max != null && max.doubleValue() > 0)
            {
            
                // ------------------------------------------------------------------------
                // Get the precision of the currency value and adjust range to work within
                // the precision of the currency value.
                CurrencyValue cv    = value.getCurrency();
                int         precision = cv.getScale();
                Locale lcl = CustomRequestUtils.getLocale(request);
                lcl.toString();
                
                String lcl_min;
                String lcl_max;
                
                // Element 0 is the integer part of max's string form, for example "100" from
                // "100.5".
                List splitAmt_max = getSplitAmount(max,".");
                
                if (precision == 0)
                {
                    min = new BigDecimal(1);
                    max = new BigDecimal(splitAmt_max.get(0) + "");
                }
                else if (precision == 2)
                {
                    min = new BigDecimal(".01");
                    max = new BigDecimal(splitAmt_max.get(0)+".99" );
                }
                else if (precision == 3)
                {
                    min = new BigDecimal(".001");
                    max = new BigDecimal(splitAmt_max.get(0)+".999");
                }
                
                lcl_min = min.toString();
                lcl_max = max.toString();
                
                Money mny_min = null;
                Money mny_max = null;
                
                mny_min = new Money(cv, min);
                mny_max= new Money(cv, max);
                
                // The bounds are the amounts alone ("neither" label), which already carry their
                // leading zero.
                if (precision != 0)
                {
                    lcl_min = MoneyOutputFormat.format(mny_min, lcl, null, "neither" , false) ;
                     
                }
                else
                {
                    lcl_min = MoneyOutputFormat.format(mny_min, lcl, null, "neither" , false) ;
                }
                lcl_max = MoneyOutputFormat.format(mny_max, lcl, null, "neither" , false) ;
                
                // Strip the currency symbol (or code) from the formatted amounts
                List lcl_max_amount = new ArrayList();
                List lcl_min_amount = new ArrayList();
                String crncySymbol = cv.getMarkupSymbol();
                
                if (crncySymbol == null){
                
                    crncySymbol = cv.getAlpha3Code();
                    // StringTokenizer treats each character of the code as a separator and drops
                    // empty tokens. With "USD", both "USD100.99" and "100.99 USD" keep "100.99" as
                    // the first token.
                    lcl_max_amount = getSplitAmount(lcl_max,crncySymbol);
                    lcl_min_amount = getSplitAmount(lcl_min,crncySymbol);
                }
                else{
                	
                	char ch[] = new char[1];
                    ch[0] = crncySymbol.charAt(0);
                	// Only the first character of the markup symbol is used as the separator. A
                	// leading symbol is skipped, so the first token is the amount.
                	lcl_max_amount =  getSplitAmount(lcl_max, new String(ch));
                    lcl_min_amount =  getSplitAmount(lcl_min, new String (ch));
                }
                lcl_min = (String)lcl_min_amount.get(0);
                lcl_max = (String)lcl_max_amount.get(0);
                 
                // At scale 3, the last digit of the displayed maximum is forced to '9', for
                // example "100.998" becomes "100.999". Only the message text changes, not max.
                if (precision == 3)
                {
                	char[] chars = lcl_max.toCharArray();
                    int lastDigitIndex =-1;
                    for (int i = 0; i < chars.length; i++)
                    {
                        if (Character.isDigit(chars[i]) )
                        {
                        	lastDigitIndex=i;	
                        }
                    }
                    if (lastDigitIndex>-1  && chars[lastDigitIndex] != '9')
                       chars[lastDigitIndex]='9';
                    lcl_max=new String(chars);
                }
                
                // ------------------------------------------------------------------------
                // Replace the Min and Max Values in the Error Message
                Arg[] args = field.getArgs("moneyRange");
                
                // Replaced only when exactly two args named "moneyRange" exist. setKey changes the
                // Arg objects held by field, so the keys become the literal formatted amounts.
                if ((args != null) && (args.length == 2))
                {
                    if ((args[0] != null) && (args[0].getName() != null) &&
                        (args[0].getName().equals("moneyRange")))
                    {
                        args[0].setKey(lcl_min);
                    }
                    if ((args[1] != null) && (args[1].getName() != null) &&
                        (args[1].getName().equals("moneyRange")))
                    {
                        args[1].setKey(lcl_max);
                    }
                }  
            }

            // ------------------------------------------------------------------------
            // Fetch the other field key name that contains the data for the minField /
            // maxField attributes. If they are not null, then fetch data from the fields.
            String maxField = field.getVarValue("maxField");
          
            // A maxField value replaces max, including any adjusted max above. It must be a
            // BigDecimal, or the cast throws and the catch reports a failure. When the other field
            // is null, max is kept and the message shows "N/A".
            if ( maxField != null)
            {
              if (form.getValue(maxField) != null)
              {
                max   = (BigDecimal) form.getValue(maxField);
                VFXUtil.replaceArgs(field, va, maxField, ((NumberFormat) VFXUtil.dntf.clone()).format(max), BigDecimal.class.getName());
              }
              else
              {
                VFXUtil.replaceArgs(field, va, maxField, "N/A");
              }
            }

            String minField = field.getVarValue("minField");
            // Same rule as maxField: a BigDecimal from the other field replaces min, and a null
            // other field keeps min and shows "N/A".
            if ( minField!= null )
            {
              if (form.getValue(minField) != null)
              {
                min   = (BigDecimal) form.getValue(minField);
                VFXUtil.replaceArgs(field, va, minField, ((NumberFormat) VFXUtil.dntf.clone()).format(min), BigDecimal.class.getName());
              }
              else
              {
                VFXUtil.replaceArgs(field, va, minField, "N/A");
              }
            }
            // ------------------------------------------------------------------------
            // Now validate the data based on the results
            Validator.checkRange(value.getValue(), max, min);
          }
        }
    }
    catch(Exception e)
    {
      // ------------------------------------------------------------------------
      // Log the error
      CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
      // Any exception thrown in the try, including a cast or parse failure, is reported with the
      // field's configured message under the field key.
      errors.add(field.getKey(), Resources.getActionMessage(vld, request, va, field));
      // ------------------------------------------------------------------------
      // Set the flag
      retVal = Boolean.FALSE;
    }
    finally
    {
        if (CSTrace.isLoggable(TRACE_TAG) )
        {
            CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
        }
    }
    return retVal.booleanValue();
  }

  /**
   * Every character of decimalSeparator is a delimiter and empty tokens are dropped: 100.5 gives
   * ["100", "5"], 100 gives ["100"]. A null value throws.
   */
  public static List getSplitAmount(BigDecimal val,String decimalSeparator)
    {
        List list = new ArrayList();
    StringTokenizer st = new StringTokenizer(val.toString(),decimalSeparator);
    while (st.hasMoreTokens())
        list.add(st.nextElement());
        return list;
    }
    
    /**
     * Same splitting as the BigDecimal overload: "100.99" with "." gives ["100", "99"], and a
     * string made only of delimiters gives an empty list.
     */
    public static List getSplitAmount(String val,String decimalSeparator)
    {
        List list = new ArrayList();
    StringTokenizer st = new StringTokenizer(val.toString(),decimalSeparator);
    while (st.hasMoreTokens())
        list.add(st.nextElement());
        return list;
    }
}
