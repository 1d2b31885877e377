package com.s1.arch.ui.formatters;

import com.s1.arch.i18n.currency.CurrencyValue;
import com.s1.arch.i18n.formatting.CurrencyInputFormat;
import com.s1.arch.i18n.formatting.CurrencyOutputFormat;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.ui.vfx.FormatterAction;
import com.s1.arch.ui.vfx.VFXUtil;

import java.util.HashMap;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.grnds.foundation.s1assert.GrndsAsserting;

/**
 * Writes currency values into the form's formattedValues map. The input variant adds format hints
 * and a list of currency options; the output variant adds only the formatted string.
 */
public class CurrencyFormatter extends Formatter {
	private final static String CLASS_NAME = "CurrencyFormatter";
	private final static String TRACE_TAG = "com.s1.arch.ui.formatting";
	private final static int TRACE_LEVEL = 9;

	/**
	 * Formats a currency for an input field. Stores the sample and symbol
	 * formats, the list of currency options under
	 * <code>&lt;fieldKey&gt;.options</code> and the selected currency code
	 * under the field key.
	 * 
	 * @param currency
	 *            <code>CurrencyValue</code> object that represents the amount
	 * @param fa
	 *            <code>FormatterAction</code> for utils
	 * @param field
	 *            <code>Field</code> object
	 * @param formattedValues
	 *            <code>HashMap</code> used for storing information for form
	 * @param request
	 *            <code>HttpServletRequest</code> http servlet request
	 * @param application
	 *            <code>ServletContext</code> servlet context
	 * @throws FormatException
	 *             <code>FormatException</code> if there was an error formatting
	 *             the field
	 */
	public void formatInputCurrency(Object currency, FormatterAction fa, Field field, HashMap formattedValues,
			HttpServletRequest request, ServletContext application) throws FormatException {

		final String METHOD_NAME = "formatInputCurrency";
		try {

			Locale lcl = CustomRequestUtils.getLocale(request);
			// The sample and symbol formats are stored before the type check, so they are already
			// in the map if any later step throws.
			setSampleFormat(field, "currencyInput", lcl, formattedValues);
			setSymbolFormat(field, "currencyInput", lcl, formattedValues);

			// type check
			GrndsAsserting.precondition(currency instanceof CurrencyValue, "currency formatter cannot be used on " + currency.getClass().getName());
			CurrencyValue crncy = (CurrencyValue) currency;

			// If the field has no currencyLabel var, the label stays null and null is passed to
			// the format object.
			String currencyLabel = null;
			if(field != null)
				currencyLabel = field.getVarValue("currencyLabel");
			
			// generate the currency input format object
			CurrencyInputFormat frmt = new CurrencyInputFormat(currencyLabel, lcl);

			// check if a list of currencies was supplied
			String listClassName = VFXUtil.getVarValue("listClassName", field, fa);
			String listMethodName = VFXUtil.getVarValue("listMethodName", field, fa);
			String listMethodParam = VFXUtil.getVarValue("listMethodParam", field, fa);

			// look up the optional list of currency values
			Object[] list = VFXUtil.getList(listClassName, listMethodName, listMethodParam, request);

			// If there is a value but no list, a one-entry list holding that value is built, so
			// the form still offers the current currency as its only option.
			if (crncy != null) {
				// initialize the format object with the passed in currency
				// value
				frmt.setCurrency(crncy);
				if (list == null) {
					// create a list with just the one entry
					list = new CurrencyValue[1];
					list[0] = crncy;
				}

			}
			// A supplied list is used as is, and the cast needs the returned array to be a
			// CurrencyValue[] at runtime. Any other array type throws ClassCastException, which is
			// wrapped below as FormatException.
			if (list != null) {
				// initialize the format object with the supplied list
				frmt.setCurrencyList((CurrencyValue[]) list);
			}

			CurrencyValue[] cList = frmt.getCurrencyList();
			// If the format object has no list, nothing is stored under either the field key or
			// <fieldKey>.options.
			if (cList != null) {
				// create an array of options for storing in the form
				FormattedOption[] options = new FormattedOption[cList.length];
				String alpha3Code = null;
				// There is one option per currency, in list order. Each option's value is the
				// alpha-3 code, and its label comes from the format object.
				for (int i = 0; i < cList.length; i++) {
					alpha3Code = cList[i].getAlpha3Code();
					options[i] = new FormattedOption(alpha3Code, frmt.getLabel(alpha3Code));
				}
				formattedValues.put(field.getKey() + ".options", options);

				// The field key holds the selected currency code read back from the format object,
				// not the amount.
				formattedValues.put(field.getKey(), frmt.getCurencyCode());
			}
		} catch (Exception e) {
			// write error to log and throw FormatException
			CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
			// Every failure, including the failed precondition and cast errors, reaches the caller
			// as FormatException carrying only e.toString(). The stack trace goes only to the
			// trace log.
			throw new FormatException("unexpected error formatting the field: " + e.toString());
		}
	}

	/**
	 * Formats a currency for output and stores it under the field key.
	 * 
	 * @param currency
	 *            <code>CurrencyValue</code> object that represents the amount
	 * @param fa
	 *            <code>FormatterAction</code> for utils
	 * @param field
	 *            <code>Field</code> object
	 * @param formattedValues
	 *            <code>HashMap</code> used for storing information for form
	 * @param request
	 *            <code>HttpServletRequest</code> http servlet request
	 * @param application
	 *            <code>ServletContext</code> servlet context
	 * @throws FormatException
	 *             <code>FormatException</code> if there was an error formatting
	 *             the field
	 */

	public void formatOutputCurrency(Object currency, FormatterAction fa, Field field, HashMap formattedValues,
			HttpServletRequest request, ServletContext application) throws FormatException {

		final String METHOD_NAME = "formatOutputCurrency";
		try {

			Locale lcl = CustomRequestUtils.getLocale(request);

			// type check

			GrndsAsserting.precondition(currency instanceof CurrencyValue, "currency formatter cannot be used on " + currency.getClass().getName());

			CurrencyValue crncy = (CurrencyValue) currency;
			
			// see if there is a custom currencyLabel
			String currencyLabel = null;
			if(field != null) 
				currencyLabel = field.getVarValue("currencyLabel");
			
			// format it
			formattedValues.put(field.getKey(), CurrencyOutputFormat.format(crncy, lcl, currencyLabel));
		} catch (Exception e) {
			CSTrace.catching(CLASS_NAME, METHOD_NAME, TRACE_TAG, e);
			throw new FormatException("unexpected error formatting the field: " + e.toString());
		}
	}
}
