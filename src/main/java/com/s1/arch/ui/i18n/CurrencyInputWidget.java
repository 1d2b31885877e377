/*
 * Backs an editable currency selector whose state lives in a shared CurrencyField holding the
 * chosen alpha-3 code, the offered list and its sort specifier. setCurrencyList sorts a list with
 * a cached CurrencyComparator and stores it with the resolved specifier. getCurrency resolves the
 * chosen code through CurrencyTable and accepts it only if it is in the stored list; when no list
 * has been set yet, it seeds the list with that one currency. Label rules and formatting come from
 * CurrencyOutputWidget.
 */
package com.s1.arch.ui.i18n;

import com.s1.arch.i18n.currency.CurrencyComparator;
import com.s1.arch.i18n.currency.CurrencyNotSupportedException;
import com.s1.arch.i18n.currency.CurrencyTable;
import com.s1.arch.i18n.currency.CurrencyValue;
import com.s1.arch.i18n.currency.UnknownAlpha3CodeException;
import com.s1.arch.i18n.formatting.DefaultFormat;
import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.log.CSTrace;

import java.util.Arrays;
import java.util.Locale;

import org.grnds.foundation.s1assert.GrndsAsserting;

public class CurrencyInputWidget
    extends CurrencyOutputWidget
{
	private static final String CLASS_NAME = "CurrencyInputWidget";
	private static final String TRACE_TAG = "com.s1.arch.ui.i18n";
	private static final int TRACE_LEVEL = 9;
    
    protected CurrencyField cField;
    /**
     * Reused by setCurrencyList while its locale and sort specifier still match; null until the
     * first list is set.
     */
    protected CurrencyComparator cmp;

    public CurrencyInputWidget(CurrencyField f) {
        // The field object is shared, not copied, so changes made through this widget show in the
        // caller's CurrencyField and the other way round.
        cField = f;
        cmp = null;
    }

    public CurrencyInputWidget(String crncyCode) {
        cField = new CurrencyField(crncyCode, null, null);
        cmp = null;
    }

    public CurrencyInputWidget() {
        this(new CurrencyField());
    }

    public String getSortSpecifier() {
        return cField.getSortedBy();
    }

    public String getValue() {
        return cField.getCurrencyCode();
    }

    public void setValue(String crncyCode) {
        cField.setCurrencyCode(crncyCode);
    }

    public CurrencyValue getCurrency()
        throws UnknownAlpha3CodeException, CurrencyNotSupportedException
    {
        String METHOD_NAME = "getCurrency()";
        if (getValue() != null) {
            CurrencyValue c = CurrencyTable.getInstance().getByAlpha3Code(getValue());
            // ensure that c is in our list
            boolean isSelectedCurrencyFromList = false;

            // If no list has been set yet, the requested currency becomes
            // the list, with no sort specifier.
            if (getCurrencyList() != null){
                // Linear search by alpha-3 code that stops at the first match; for value EUR and a
                // list [USD, EUR] the match is found at index 1 and c is returned.
                for(int i=0; i<getCurrencyList().length; i++) {
                    if (getValue().equals(getCurrencyList()[i].getAlpha3Code())) {
                        isSelectedCurrencyFromList = true;
                    }
                    if (isSelectedCurrencyFromList) {
                        break;
                    }
                }
            }else {
                // Add the selected currency code to the list.
                CurrencyValue[] list = new CurrencyValue[1];
                list[0]=c;
                // The seeded list gets a null sort specifier, and later calls check membership
                // against this one-element list.
                cField.setCurrencyList(list, null);
                isSelectedCurrencyFromList = true;
            }
            
            if (isSelectedCurrencyFromList) {
                return c;
            }
            else{
                // Throw an exception...
			    CSTrace.log(TRACE_LEVEL, CLASS_NAME, METHOD_NAME, TRACE_TAG, "Curency not found in list");
                // Reached when a list exists but holds no entry with the chosen code; the
                // exception carries that code and the current list.
                throw new CurrencyNotSupportedException(getValue(), getCurrencyList());                
            }			
        }
        // With no code selected the result is null rather than an exception.
        return null;
    }

    public void setCurrency(CurrencyValue crncy) {
        // Only the alpha-3 code is stored, so crncy must be non-null; getCurrency later rebuilds
        // the CurrencyValue from the table.
        setValue(crncy.getAlpha3Code());
    }

    public CurrencyValue[] getCurrencyList() {
        return cField.getCurrencyList();
    }

    public void setCurrencyList(CurrencyValue[] list, Locale lcl, String sortedBy, String formatType)
        throws FormatException
    {
        GrndsAsserting.precondition(list != null, "currency list is required");
        if (sortedBy == null) {
            // get the label to sort by from the formatter
            DefaultFormat format = DefaultFormat.getDefaultFormat(formatType, lcl);
            // When no specifier is given, the format type's currencyLabel property supplies it,
            // and that resolved value is what gets stored with the list.
            sortedBy = (String) format.getProperty("currencyLabel");
        }
        // reuse comparator
        if (cmp == null || (! cmp.getSortSpecifier().equals(sortedBy)) 
                || (! cmp.getLocale().equals(lcl))) {
            cmp = new CurrencyComparator(lcl, sortedBy);
        }


        CurrencyValue[] sortList = list;

        // If the full list, is passed, we sort the clone so we don't blow away
        // the default sort order.
        if (list == CurrencyTable.getInstance().getCurrencyList()){
            sortList = (CurrencyValue[])list.clone();
        }
        
        // sort the list
        Arrays.sort(sortList, cmp);
        // set sorted list
        cField.setCurrencyList(sortList, sortedBy);
    }

    public void setCurrencyList(CurrencyValue[] list, Locale lcl, String sortedBy)
        throws FormatException
    {
        // Uses the currencyInput format type, which governs the label fallback when sortedBy is
        // null.
        setCurrencyList(list, lcl, sortedBy, "currencyInput");
    }

    public CurrencyField getCurrencyField() {
        return cField;
    }
}
