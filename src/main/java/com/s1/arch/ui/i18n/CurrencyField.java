/*
 * Holds the selected currency code of a currency input, the list of currencies offered and the
 * sort specifier that list was sorted by. Every list setter also sets the specifier, so a new list
 * never keeps an old one.
 */
package com.s1.arch.ui.i18n;

import com.s1.arch.i18n.currency.CurrencyValue;

import java.io.Serializable;

public class CurrencyField
	implements Serializable
{
    protected CurrencyValue[] currencyList; 
	protected String sortedBy;  
	protected String currencyCode;
	
	public CurrencyField(String crncyCode, CurrencyValue[] crncies, String sortSpec) { 
		currencyCode = crncyCode; 
		currencyList = crncies; 
		sortedBy = sortSpec; 
	}

	public CurrencyField() { 
		this(null, null, null); 
	}

	public String getCurrencyCode() { 
		return currencyCode; 
	}

	public void setCurrencyCode(String crncyCode) { 
		currencyCode = crncyCode; 
	}

	public String getSortedBy() { 
		return sortedBy; 
	}

	public CurrencyValue[] getCurrencyList() { 
		return currencyList; 
	}

	public void setCurrencyList(CurrencyValue[] alCrncies, String sortSpec) {
		currencyList = alCrncies; 
		sortedBy = sortSpec; 
	}

	public void setCurrencyList(CurrencyValue[] alCrncies) {
		currencyList = alCrncies; 
		// A list set without a specifier clears any previous one.
		sortedBy = null; 
	}

	public String toString() { 
		return currencyCode; 
	}

}
