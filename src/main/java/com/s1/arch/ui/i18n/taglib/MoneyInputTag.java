/*
 * Renders a text field for the value of a money form property, optionally followed by a currency
 * label. format() finds the parent money field from a property ending in .value and builds a
 * currency list from that field or from the stored Money. It then has the form's formatter produce
 * an updated MoneyField, writes that field back to the form bean and computes the label.
 * doStartTag lets the inherited input tag write the field and then writes the label straight after
 * it.
 */
package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.currency.CurrencyTable;
import com.s1.arch.i18n.currency.CurrencyValue;
import com.s1.arch.i18n.currency.Money;
import com.s1.arch.ui.i18n.MoneyField;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.i18n.formatting.Formatter;

import javax.servlet.jsp.JspException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;
import org.grnds.foundation.s1assert.GrndsAsserting;

public class MoneyInputTag extends S1InputTag {

    private static final long serialVersionUID = 5091320025389015374L;
	public MoneyInputTag() {
		super();
		type = "text";
		strFormatType = "moneyInput";
		
	}
    // error message resources
	protected static MessageResources messages =
		MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");

	
	/**
	 * When false, no currency label follows the field; release sets it back to true.
	 */
	protected boolean displayCurrency  = true;
	
	public boolean getDisplayCurrency() {
	    return displayCurrency;
	}

    
	public void setDisplayCurrency(boolean displayCurrency) {
	    this.displayCurrency = displayCurrency;
    }

    /**
     * Label computed by format() for the current use; null means nothing is written after the
     * field.
     */
    String currencyLabel = null;

	/**
	 * Process the start tag.
	 *
	 * @exception JspException if a JSP exception has occurred
	 */
	public int doStartTag() throws JspException  {

		// The label of an earlier use of a reused tag is not written again.
		currencyLabel = null;
		// format() must run before super.doStartTag, because it fills currencyLabel, which is
		// written after the field markup.
		format();
		
		int retVal = super.doStartTag();
		if (currencyLabel != null)	{
			TagUtils.getInstance().write(pageContext, currencyLabel);
		}
		return retVal;
	}

    /**
     * Release all allocated resources.
     */
    public void release() {

		super.release();
        displayCurrency  = true;
        currencyLabel = null;
    }

	
	/**
	 * Returns null for a null field; any exception thrown here is caught in format() and rethrown
	 * as a JspException.
	 */
	protected CurrencyValue[] getCurrencyList(MoneyField mnyField) throws Exception {
		// get the currencyList from the Money field.
		CurrencyValue[] currencyList = null;
		if (mnyField != null) {
			currencyList = mnyField.getCurrency().getCurrencyList();
		}
		return currencyList;
	}


	@SuppressWarnings({ "deprecation", "rawtypes" })
	protected void format() throws JspException {
		Object bean = TagUtils.getInstance().lookup(pageContext, name, null);
		if (bean == null) return ;
		try {
			GrndsAsserting.precondition(property.endsWith(".value"), "Property is not money field value");
			// For property "amount.value", endIndex cuts at the last ".value", so parentProperty
			// is "amount".
			int endIndex = property.lastIndexOf(".value");
			String parentProperty = property.substring(0, endIndex);
			// Reads the parent property of the named bean; a value that is not a MoneyField fails
			// the cast and is rethrown below.
			MoneyField mnyField = (MoneyField)TagUtils.getInstance().lookup(pageContext, name, parentProperty, null);
			GrndsAsserting.precondition(mnyField != null, "Money Field is not initialized");
			
			CurrencyValue[] currencyList = getCurrencyList(mnyField);

			GrndsAsserting.precondition(bean instanceof CustomValidatorForm,
					"MoneyInputTag can be used only on validator form properties");
			CustomValidatorForm form = (CustomValidatorForm) bean;
			Formatter frmtr = form.getFormatter();

			// get the original value from form's value map.
			Object mny = form.getValue(parentProperty);
			if (mny != null) {
				GrndsAsserting.precondition(mny instanceof Money, "property in the value map is not Money");
				// With no list from the field, the list falls back to the single currency held by
				// the stored Money.
				if (currencyList == null) {
					currencyList = new CurrencyValue[1];
					currencyList[0] = ((Money)mny).getCurrency();
				}
				// render value with correct group and decimal separators
				mnyField = frmtr.format
							(property, (Money)mny, currencyList);				
			}
			else {
				// With no stored Money, the field is reformatted only when its currency has no
				// sortedBy value and a list exists; otherwise the field is stored back unchanged.
				if (mnyField.getCurrency().getSortedBy() == null && currencyList != null) {
					// relist the currency list
					mnyField = frmtr.format
							(property, mnyField, currencyList);				
				}

			}
			// The rebuilt field replaces the parent property on the bean, and the label below is
			// read from it.
			PropertyUtils.setProperty(bean, parentProperty, mnyField);
				
			// render the currency label
			String alphaCode = mnyField.getCurrency().getCurrencyCode();
			if (alphaCode != null) {
				alphaCode = alphaCode.trim();
				// A null or blank code, or displayCurrency set to false, leaves currencyLabel
				// null, so only the field is written.
				if (displayCurrency && !alphaCode.equals("")) {
					try {
						CurrencyValue crncy = CurrencyTable.getInstance().getByAlpha3Code(alphaCode);
						currencyLabel = frmtr.format(parentProperty, crncy, "moneyOutput");
					} catch (Exception e) {
						// A failure to look up or format the currency affects only the label; the
						// field still renders.
						e.printStackTrace();
					}
				}
			}
			
		} catch (Exception e) {
			// Any Exception from the steps above, such as a NullPointerException for a null
			// property, surfaces as a JspException.
			throw new JspException(" unknown format error:" + e.toString());
		}
	}
}
