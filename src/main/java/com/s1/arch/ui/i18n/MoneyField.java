/*
 * Pairs an unparsed amount string with a CurrencyField. toString joins the two with the currency
 * text first and no separator between them, and it returns null when either part is blank.
 */
package com.s1.arch.ui.i18n;

import com.s1.arch.i18n.currency.CurrencyValue;
import com.s1.arch.i18n.currency.Money;

import java.io.Serializable;

public class MoneyField implements Serializable {

	protected String value;
	protected CurrencyField currency;
	
	public MoneyField(String value, String currencyCode, CurrencyValue[] currencyList, String sortedBy) {
		this.value = value;
		this.currency = new CurrencyField(currencyCode, currencyList, sortedBy);
	}

	/**
	 * Uses the money's own currency as the only list entry, sorted by alpha3. BigDecimal.toString
	 * gives unlocalized text, so an amount of 1234.50 becomes "1234.50".
	 */
	public MoneyField(Money money) {
		CurrencyField currencyfield = new CurrencyField(money.getCurrency().getAlpha3Code(), 
														new CurrencyValue[] {money.getCurrency()}, 
														"alpha3");
		this.value = money.getValue().toString();
		this.currency = currencyfield;
	}

	public MoneyField(String value, CurrencyField currency) {
		this.value = value;
		this.currency = currency;
	}

	public MoneyField() {
		this.value = null;
		this.currency = new CurrencyField();
	}

	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public CurrencyField getCurrency() {
		return currency;
	}
	
	public void setCurrency(CurrencyField currency) {
		this.currency = currency;
	}
	
	@Override
	public String toString() {
		String currStr = this.currency.toString();
		if(this.value == null || this.value.trim().length() == 0) {
			return null;
		} else if(currStr == null || currStr.trim().length() == 0) {
			return null;
		} else {
			// With currency text "USD" and value "10.00", this returns "USD10.00".
			return this.currency.toString() + this.value;
		}
	}
}
