package com.s1.arch.ui.validators;

import com.s1.arch.i18n.formatting.DecimalInputFormat;
import com.s1.arch.i18n.formatting.IntegerInputFormat;
import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.ui.vfx.VFXUtil;
import com.s1.arch.utilities.Strings;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.GenericValidator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.Resources;

/**
 * The purpose of this class is to capture all validation rules for numbers.
 * It has rules for decimal, integer and long range and format checkers.
 * <p>
 * One unique feature supported by this class is the ability to take the
 * minimum (or maximum as the case may be) value for the range from another
 * form field. This feature is enabled when you specify the &quot;<code>minField</code>&quot; or
 * &quot;<code>maxField</code>&quot; variable value in the <b>Validation.XML</b> file.
 * <p>
 * Ex. if I have a form field &quot;quantityFrom&quot;, &quot;quantityTo&quot; the rule for
 * &quot;quantityTo&quot; is
 * <p>
 * <b>field property= quantityTo ----> depends=integerRange varvalue(minField) =
 * quantityFrom</b>
 * <p>
 * This means that &quot;quantityTo&quot; gets its lower limit from the value specifed in
 * &quot;quantityFrom&quot; during runtime. This feature exists for all <i>Ranged</i>
 * validation in this class.
 * 
 * 
 * <br>
 * <b>Methods</b>:
 * 
 * <ul>
 * <li><i>validateDecimal </i></li>
 * 
 * Use this rule to check for anything that takes a normal decimal number. The
 * format can be specified with the optional variables decimalPattern and
 * alternatePatterns (each entry is separated by the &quot;|&quot; operator).
 * <p>
 * <li><i>validateDecimalRange </i></li>
 * Use this rule for fields that need to be within a certain range, Ex. salaries
 * min-max range etc. In addition to the above specified attributes, min and
 * max(upper and lower limit) are needed.
 * <p>
 * <li><i>validateInteger </i></li>
 * Use this rule for fields that use integer numbers Ex. quantity, days etc. The
 * format can be specified with the optional numberPattern variable.
 * <p>
 * <li><i>validateIntegerRange </i></li>
 * Use this rule for fields that need to be within a certain range, Ex. length
 * In addition to the above specified attributes, min and max(upper and lower
 * limit) are needed.
 * </ul>
 */
public class NumberValidator
{
  private static final String CLASS_NAME = "NumberValidator";
  private static final String TRACE_TAG = "com.s1.arch.ui.validation";
  private static final int TRACE_LEVEL = 9;

  private static NumberFormat intf = VFXUtil.intf;
  private static NumberFormat dntf = VFXUtil.dntf;

  private final static String NOW = "now";

  /**
   * Checks to see if the given value can be construed to be a valid decimal.
   * 
   * @param bean
   * @param va
   * @param field
   * @param errors
   * @param vld
   * @param request
   * @return
   */
  public static boolean validateDecimal(Object bean, ValidatorAction va,
      Field field, ActionMessages errors,
      org.apache.commons.validator.Validator vld,
      HttpServletRequest request)
  {

    // Parses the raw string with the request locale. For a CustomValidatorForm it stores the
    // BigDecimal under the field's property, which is where validateDecimalRange reads it. A blank
    // value, or a rule that runValidator skips, passes and stores nothing.
    final String METHOD_NAME = "validateDecimal";
    Boolean retVal = Boolean.TRUE;
    String key = null;

    try
    {
      // The value map is reset before any early exit. A blank, skipped or unparsable value then
      // leaves no number from an earlier pass for the range rule to check.
      Validator.clearValueMap(field, bean);

      // -----------------------------------------------------------
      // Trace the parameters passed in
      // -----------------------------------------------------------
      if (CSTrace.isLoggable(TRACE_TAG))
      {
        Object args[] = new Object[]{bean, va, field, errors, request};

        CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, args);
      }

      // Extract the value from bean
      String value = VFXUtil.getValueAsString(bean, field.getProperty());

      // -------------------------------------------------------------
      // Grab the appropriate varValues from XMLT
      // -------------------------------------------------------------
      // Explicitly specified decimal patterns
      String decimalPattern = field.getVarValue("decimalPattern");

      // Alternate patterns
      String alternatePatterns = field.getVarValue("alternatePatterns");

      key = field.getKey();

      // -------------------------------------------------------------
      // Is the value null ?
      // Do we have to run the validator based on other validations
      // -------------------------------------------------------------
      if (!GenericValidator.isBlankOrNull(value)
          && VFXUtil.runValidator(bean, va, field))
      {

        Locale lcl = CustomRequestUtils.getLocale(request);
        // Any exception from building or parsing the format lands in the catch block and becomes
        // this field's error; nothing is stored then.
        DecimalInputFormat frmt = new DecimalInputFormat(value, lcl);

        frmt.setFormatPattern(decimalPattern);
        frmt.setAlternatePatterns(alternatePatterns);

        BigDecimal dvalue = frmt.getDecimal();
        // Only a CustomValidatorForm keeps the converted number. Other beans are checked for
        // format only, and the range rules do nothing for them.
        if (bean instanceof CustomValidatorForm)
        {
          CustomValidatorForm form = (CustomValidatorForm) bean;

          /** set the value back into the value map as decimal */
          form.setValue(field.getProperty(), dvalue);
        }
      }
    }
    catch (Exception e)
    {
      // The message is filed under the field's key when one is set, otherwise under the property
      // name.
      if (key != null)
      {
        errors.add(key, Resources.getActionMessage(vld, request, va, field));
      }
      else
      {
        errors.add(field.getProperty(), Resources.getActionMessage(vld,
            request, va, field));
      }

      retVal = Boolean.FALSE;
    }
    finally
    {
      if (CSTrace.isLoggable(TRACE_TAG))
      {
        CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
      }
    }

    return retVal.booleanValue();
  }

  /**
   * Checks to see if the given value lies between 2 predefined decimal values.
   * The 2 numbers are obtained from the <code>&quot;min&quot;</code> and
   * <code>&quot;max&quot;</code> variables.
   * 
   * @param bean
   * @param va
   * @param field
   * @param errors
   * @param vld
   * @param request
   * @return
   */
  public static boolean validateDecimalRange(Object bean, ValidatorAction va,
      Field field, ActionMessages errors,
      org.apache.commons.validator.Validator vld,
      HttpServletRequest request)
  {

    // Checks the BigDecimal that validateDecimal stored, so that rule must run first. A null entry
    // (blank, unparsed or never converted) passes without a check.
    BigDecimal value = null;
    final String METHOD_NAME = "validateDecimalRange";
    Boolean retVal = Boolean.TRUE;
    String key = null;

    try
    {
      // -----------------------------------------------------------
      // Trace the parameters passed in
      // -----------------------------------------------------------
      if (CSTrace.isLoggable(TRACE_TAG))
      {
        Object args[] = new Object[]{bean, va, field, errors, request};

        CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, args);
      }

      if (bean instanceof CustomValidatorForm)
      {
        CustomValidatorForm form = (CustomValidatorForm) bean;

        // get the converted decimal from the form's value map rather
        // than the raw value (which is a string).
        value = (BigDecimal) form.getValue(field.getProperty());

        // -------------------------------------------------------------
        // Is the value null ?
        // -------------------------------------------------------------
        if (value != null && VFXUtil.runValidator(bean, va, field))
        {
          // ---------------------------------------------------------
          // get the min and max values from the var
          // ---------------------------------------------------------
          BigDecimal min = getDecimal("min", va, field, dntf);
          // A missing min or max var yields null. A var that cannot be parsed raises
          // IllegalStateException, which the catch reports as this field's error.
          BigDecimal max = getDecimal("max", va, field, dntf);

          // Errors raised before this point are filed under the property name, not the key.
          key = field.getKey();

          // ---------------------------------------------------------
          // get the max field for comparison..
          // ---------------------------------------------------------
          String maxField = field.getVarValue("maxField");

          // When the named field holds a converted value, it replaces the static max and its
          // formatted value goes into the message arguments. Otherwise the argument reads "N/A"
          // and the static max stays. The other field's entry must be a BigDecimal, or the cast
          // fails and this field is reported invalid.
          if (maxField != null)
          {
            // get the value from the range max
            if (form.getValue(maxField) != null)
            {
              max = (BigDecimal) form.getValue(maxField);

              VFXUtil.replaceArgs(field, va, maxField, ((NumberFormat) dntf.clone()).format(max),
                  "java.math.BigDecimal");
            }
            else
            {
              VFXUtil.replaceArgs(field, va, maxField, "N/A");
            }
          }

          // ---------------------------------------------------------
          // get the min field for comparison..
          // ---------------------------------------------------------
          String minField = field.getVarValue("minField");

          // Same rule as maxField, applied to the lower bound.
          if (minField != null)
          {
            // get the value from the range min
            if (form.getValue(minField) != null)
            {
              min = (BigDecimal) form.getValue(minField);

              VFXUtil.replaceArgs(field, va, minField, ((NumberFormat) dntf.clone()).format(min),
                  "java.math.BigDecimal");
            }
            else
            {
              VFXUtil.replaceArgs(field, va, minField, "N/A");
            }
          }

          // Max comes before min in this call. Its result is not used, so only an exception thrown
          // from it marks the field invalid.
          Validator.checkRange(value, max, min);
        }
      }
    }
    catch (Exception e)
    {
      CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);

      if (key != null)
      {
        errors.add(key, Resources.getActionMessage(vld, request, va, field));
      }
      else
      {
        errors.add(field.getProperty(), Resources.getActionMessage(vld,
            request, va, field));
      }

      retVal = Boolean.FALSE;
    }
    finally
    {
      if (CSTrace.isLoggable(TRACE_TAG))
      {
        CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
      }
    }

    return retVal.booleanValue();
  }

  /**
   * Validates the given variable to be an integer value, The only attribute
   * that needs to be exposed is numberPattern.
   * 
   * @param bean
   * @param va
   * @param field
   * @param errors
   * @param vld
   * @param request
   * @return
   */
  public static boolean validateInteger(Object bean, ValidatorAction va,
      Field field, ActionMessages errors,
      org.apache.commons.validator.Validator vld,
      HttpServletRequest request)
  {

    final String METHOD_NAME = "validateInteger";
    Boolean retVal = Boolean.TRUE;
    String key = null;

    try
    {
      Validator.clearValueMap(field, bean);

      // -----------------------------------------------------------
      // Trace the parameters passed in
      // -----------------------------------------------------------
      if (CSTrace.isLoggable(TRACE_TAG))
      {
        Object args[] = new Object[]{bean, va, field, errors, request};

        CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, args);
      }

      // Extract the value from bean
      String value = VFXUtil.getValueAsString(bean, field.getProperty());

      // -------------------------------------------------------------
      // Grab the appropriate varValues from XMLT
      // -------------------------------------------------------------
      // Explicitly specified number pattern
      String numberPattern = field.getVarValue("numberPattern");

      key = field.getKey();

      // -------------------------------------------------------------
      // Is the value null ?
      // Do we have to run the validator based on other validations
      // -------------------------------------------------------------
      if (!GenericValidator.isBlankOrNull(value)
          && VFXUtil.runValidator(bean, va, field))
      {

        Locale lcl = CustomRequestUtils.getLocale(request);
        IntegerInputFormat frmt = new IntegerInputFormat(value, lcl);

        if (numberPattern != null && numberPattern.length() != 0)
        {
          frmt.setFormatPattern(numberPattern);
        }

        Integer nvalue = frmt.getInteger();

        if (bean instanceof CustomValidatorForm)
        {
          CustomValidatorForm form = (CustomValidatorForm) bean;

          /** set the value back into the value map */
          form.setValue(field.getProperty(), nvalue);
        }
      }
    }
    catch (Exception e)
    {
      if (key != null)
      {
        errors.add(key, Resources.getActionMessage(vld, request, va, field));
      }
      else
      {
        errors.add(field.getProperty(), Resources.getActionMessage(vld,
            request, va, field));
      }

      retVal = Boolean.FALSE;
    }
    finally
    {
      if (CSTrace.isLoggable(TRACE_TAG))
      {
        CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
      }
    }

    return retVal.booleanValue();
  }

  /**
   * Validates whether the given value is within range or not, The following
   * attributes that gets exposed are min, max, minField and maxField
   * 
   * @param bean
   * @param va
   * @param field
   * @param errors
   * @param vld
   * @param request
   * @return
   */
  public static boolean validateIntegerRange(Object bean, ValidatorAction va,
      Field field, ActionMessages errors,
      org.apache.commons.validator.Validator vld,
      HttpServletRequest request)
  {

    // Same flow as validateDecimalRange, over the Integer stored by validateInteger. Min and max
    // are parsed with the integer format and narrowed to int.
    Integer value = null;
    final String METHOD_NAME = "validateIntegerRange";
    Boolean retVal = Boolean.TRUE;
    String key = null;

    try
    {
      // -----------------------------------------------------------
      // Trace the parameters passed in
      // -----------------------------------------------------------
      if (CSTrace.isLoggable(TRACE_TAG))
      {
        Object args[] = new Object[]{bean, va, field, errors, request};

        CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, args);
      }

      if (bean instanceof CustomValidatorForm)
      {
        CustomValidatorForm form = (CustomValidatorForm) bean;

        // get the converted integer from the form's value map rather
        // than the raw value (which is a string).
        value = (Integer) form.getValue(field.getProperty());

        // -------------------------------------------------------------
        // Is the value null ?
        // -------------------------------------------------------------
        if (value != null && VFXUtil.runValidator(bean, va, field))
        {
          // ---------------------------------------------------------
          // get the min and max values from the var
          // ---------------------------------------------------------
          Integer min = getInteger("min", va, field, intf);
          Integer max = getInteger("max", va, field, intf);

          // ---------------------------------------------------------
          // get the max field for comparison..
          // ---------------------------------------------------------
          String maxField = field.getVarValue("maxField");

          if (maxField != null)
          {
            // get the value from the range max
            if (form.getValue(maxField) != null)
            {
              max = (Integer) form.getValue(maxField);

              VFXUtil.replaceArgs(field, va, maxField, ((NumberFormat) intf.clone()).format(max),
                  "java.lang.Number");
            }
            else
            {
              VFXUtil.replaceArgs(field, va, maxField, "N/A");
            }
          }

          // ---------------------------------------------------------
          // get the min field for comparison..
          // ---------------------------------------------------------
          String minField = field.getVarValue("minField");

          if (minField != null)
          {
            // get the value from the range min
            if (form.getValue(minField) != null)
            {
              min = (Integer) form.getValue(minField);

              VFXUtil.replaceArgs(field, va, minField, ((NumberFormat) intf.clone()).format(min),
                  "java.lang.Number");
            }
            else
            {
              VFXUtil.replaceArgs(field, va, minField, "N/A");
            }
          }

          Validator.checkRange(value, max, min);
        }
      }
    }
    catch (Exception e)
    {
      CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);

      // The key is read here, so every error in this rule prefers the key, including errors raised
      // before the bounds are read.
      key = field.getKey();

      if (key != null)
      {
        errors.add(key, Resources.getActionMessage(vld, request, va, field));
      }
      else
      {
        errors.add(field.getProperty(), Resources.getActionMessage(vld,
            request, va, field));
      }

      retVal = Boolean.FALSE;
    }
    finally
    {
      if (CSTrace.isLoggable(TRACE_TAG))
      {
        CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
      }
    }

    return retVal.booleanValue();
  }
  
  /**
   * Same as validateInteger, but stores a Long, which is the type validateLongRange casts the map
   * entry to.
   */
  public static boolean validateLong(Object bean, ValidatorAction va,
      Field field, ActionMessages errors,
      org.apache.commons.validator.Validator vld,
      HttpServletRequest request)
  {

    final String METHOD_NAME = "validateInteger";
    
    Boolean retVal = Boolean.TRUE;
    String key = null;

    try
    {
      Validator.clearValueMap(field, bean);

      // -----------------------------------------------------------
      // Trace the parameters passed in
      // -----------------------------------------------------------
      if (CSTrace.isLoggable(TRACE_TAG))
      {
        Object args[] = new Object[]{bean, va, field, errors, request};

        CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, args);
      }

      // Extract the value from bean
      String value = VFXUtil.getValueAsString(bean, field.getProperty());

      // -------------------------------------------------------------
      // Grab the appropriate varValues from XMLT
      // -------------------------------------------------------------
      // Explicitly specified number pattern
      String numberPattern = field.getVarValue("numberPattern");

      key = field.getKey();

      // -------------------------------------------------------------
      // Is the value null ?
      // Do we have to run the validator based on other validations
      // -------------------------------------------------------------
      if (!GenericValidator.isBlankOrNull(value)
          && VFXUtil.runValidator(bean, va, field))
      {

        Locale lcl = CustomRequestUtils.getLocale(request);
        IntegerInputFormat frmt = new IntegerInputFormat(value, lcl);

        if (numberPattern != null && numberPattern.length() != 0)
        {
          frmt.setFormatPattern(numberPattern);
        }

        Long nvalue = frmt.getLong();

        if (bean instanceof CustomValidatorForm)
        {
          CustomValidatorForm form = (CustomValidatorForm) bean;

          /** set the value back into the value map */
          form.setValue(field.getProperty(), nvalue);
        }
      }
    }
    catch (Exception e)
    {
      CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
      
      if (key != null)
      {
        errors.add(key, Resources.getActionMessage(vld, request, va, field));
      }
      else
      {
        errors.add(field.getProperty(), Resources.getActionMessage(vld,
            request, va, field));
      }

      retVal = Boolean.FALSE;
    }
    finally
    {
      if (CSTrace.isLoggable(TRACE_TAG))
      {
        CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
      }
    }

    return retVal.booleanValue();
  }

  
  /**
   * Validates whether the given value is within range or not, The following
   * attributes that gets exposed are min, max, minField and maxField
   * 
   * @param bean
   * @param va
   * @param field
   * @param errors
   * @param vld
   * @param request
   * @return
   */
  public static boolean validateLongRange(Object bean, ValidatorAction va,
      Field field, ActionMessages errors,
      org.apache.commons.validator.Validator vld,
      HttpServletRequest request)
  {

    Long value = null;
    final String METHOD_NAME = "validateLongRange";
    Boolean retVal = Boolean.TRUE;

    try
    {
      // -----------------------------------------------------------
      // Trace the parameters passed in
      // -----------------------------------------------------------
      if (CSTrace.isLoggable(TRACE_TAG))
      {
        Object args[] = new Object[]{bean, va, field, errors, request};

        CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, args);
      }

      if (bean instanceof CustomValidatorForm)
      {
        CustomValidatorForm form = (CustomValidatorForm) bean;

        // get the converted long from the form's value map rather
        // than the raw value (which is a string).
        value = (Long) form.getValue(field.getProperty());

        // -------------------------------------------------------------
        // Is the value null ?
        // -------------------------------------------------------------
        if (value != null && VFXUtil.runValidator(bean, va, field))
        {
          // ---------------------------------------------------------
          // get the min and max values from the var
          // ---------------------------------------------------------
          Long min = getLong("min", va, field, intf);
          Long max = getLong("max", va, field, intf);

          // ---------------------------------------------------------
          // get the max field for comparison..
          // ---------------------------------------------------------
          String maxField = field.getVarValue("maxField");

          if (maxField != null)
          {
            // get the value from the range max
            if (form.getValue(maxField) != null)
            {
              max = (Long) form.getValue(maxField);

              VFXUtil.replaceArgs(field, va, maxField, ((NumberFormat) intf.clone()).format(max),
                  "java.lang.Number");
            }
            else
            {
              VFXUtil.replaceArgs(field, va, maxField, "N/A");
            }
          }

          // ---------------------------------------------------------
          // get the min field for comparison..
          // ---------------------------------------------------------
          String minField = field.getVarValue("minField");

          if (minField != null)
          {
            // get the value from the range min
            if (form.getValue(minField) != null)
            {
              min = (Long) form.getValue(minField);

              VFXUtil.replaceArgs(field, va, minField, ((NumberFormat) intf.clone()).format(min),
                  "java.lang.Number");
            }
            else
            {
              VFXUtil.replaceArgs(field, va, minField, "N/A");
            }
          }

          Validator.checkRange(value, max, min);
        }
      }
    }
    catch (Exception e)
    {
      CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);

      // Errors here are always filed under the property name, even when the field has a key.
      errors.add(field.getProperty(), Resources.getActionMessage(vld, request,
          va, field));

      retVal = Boolean.FALSE;
    }
    finally
    {
      if (CSTrace.isLoggable(TRACE_TAG))
      {
        CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, retVal);
      }
    }

    return retVal.booleanValue();
  }
  /**
   * Returns the number value of the object represented in the given field. The
   * format of the object is determined by NumberFormat.
   * 
   * @param name
   * @param field
   *          Field in the form of the Struts Validation.xml file
   * @param nf
   *          NumberFormat class used for both decimal or integer types.
   * @return
   */
  protected static Number getNumber(String name, ValidatorAction va,
      Field field, NumberFormat nf)
  {

    // The var is resolved through VFXUtil with both the field and the action. If it is absent,
    // null is returned rather than a number.
    String numStr = VFXUtil.getVarValue(name, field, va);

    if (numStr == null)
    {
      return null;
    }

    Number num = null;

    try
    {
      // NumberFormat.parse reads from the start of the string and may stop before the end, so
      // "10abc" gives 10. It throws ParseException only when no number can be read at the start.
      // The formats are shared by all requests and are not thread-safe, so each use takes a copy.
      num = ((NumberFormat) nf.clone()).parse(numStr);
    }
    catch (ParseException exp)
    {
      // A bad number here comes from the validation resource, not from user input. The range rules
      // catch it and report the field as invalid.
      throw new IllegalStateException(Strings.concat(
          "given number string : ", numStr,
          "cannot be parsed, fix the validation resource file"));
    }

    return num;
  }

  /**
   * Returns an Integer value represented by the given field.
   * 
   * @param name
   * @param field
   * @param nf
   * @return
   */
  protected static Integer getInteger(String name, ValidatorAction va,
      Field field, NumberFormat nf)
  {

    Number num = getNumber(name, va, field, nf);

    if (num == null)
    {
      return null;
    }

    // intValue narrows the parsed number: a fractional bound like 2.9 becomes 2, and a bound
    // outside the int range does not keep its value.
    return new Integer(num.intValue());
  }

  /**
   * Returns an Long value represented by the given field.
   * 
   * @param name
   * @param field
   * @param nf
   * @return
   */
  protected static Long getLong(String name, ValidatorAction va, Field field,
      NumberFormat nf)
  {

    Number num = getNumber(name, va, field, nf);

    if (num == null)
    {
      return null;
    }

    // longValue drops any fraction, so a bound of 2.9 becomes 2.
    return new Long(num.longValue());
  }

  /**
   * Returns a BigDecimal value represented by the given field.
   * 
   * @param name
   * @param field
   * @param nf
   * @return
   */
  public static BigDecimal getDecimal(String name, ValidatorAction va,
      Field field, NumberFormat nf)
  {

    Number num = getNumber(name, va, field, nf);

    if (num == null)
    {
      return null;
    }

    // The BigDecimal is built from the double, so it carries the binary expansion: 0.1 becomes
    // 0.1000000000000000055... Rounding to 3 places with HALF_EVEN then gives 0.100, and 12.3456
    // gives 12.346. Bound digits past the third decimal are lost.
    BigDecimal decimal = new BigDecimal(num.doubleValue());

    // set the scale.
    decimal = decimal.setScale(3, BigDecimal.ROUND_HALF_EVEN);

    return decimal;
  }
}
