/*
 * A Comparator that reads a named bean property from each object through PropertyUtils and
 * compares the two values. A secondary property is consulted only when the primary values tie.
 * Nulls sort first in ascending order and last otherwise. Two Money values with the same currency
 * are compared by amount, and by currency alone when the currencies differ. Strings can be
 * upper-cased to ignore case. Any other value must be Comparable.
 */
package com.s1.arch.ui.sort;

import com.s1.arch.i18n.currency.CurrencyComparator;
import com.s1.arch.i18n.currency.CurrencyMismatchException;
import com.s1.arch.i18n.currency.Money;
import com.s1.arch.i18n.locale.CSLocale;
import com.s1.arch.log.CSThreadContext;

import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;
import java.util.Locale;

import org.apache.commons.beanutils.PropertyUtils;
import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;

/**
 * 
 * For the sorting of any object Array.
 * The objects inside the Array must NOT be an array of primitive 
 * types (eg. int, long...)
 */
public class SortComparator implements Comparator {

    /**
     * Any order other than "ASC" (case ignored) sorts descending, so the empty default order is
     * descending.
     */
    String propertyName = "";
    String order = "";
    boolean isCaseSensitive = false;
    String secondaryPropertyName = "";
    String secondaryOrder = "";
    boolean isSecondaryCaseSensitive = false;
    boolean isSecondarySort = false;
    
public SortComparator(){
}

public SortComparator(String _propertyName, String _order, boolean _isCaseSensitive){

    propertyName = _propertyName;    
    // _order must not be null, or toUpperCase throws NullPointerException.
    order = _order.toUpperCase();
    isCaseSensitive = _isCaseSensitive;
    isSecondarySort = false;
}

public SortComparator(String _propertyName,
                               String _order,
                               boolean _isCaseSensitive,
                               String _secondaryPropertyName,
                               String _secondaryOrder,
                               boolean _isSecondaryCaseSensitive){

    propertyName = _propertyName;    
    order = _order.toUpperCase();
    isCaseSensitive = _isCaseSensitive;
    secondaryPropertyName = _secondaryPropertyName;
    // _secondaryOrder must not be null either.
    secondaryOrder = _secondaryOrder.toUpperCase();
    isSecondaryCaseSensitive = _isSecondaryCaseSensitive;
    isSecondarySort = true;
}

public String getPropertyName() {
    
    return propertyName;
}

public void setPropertyName(String _propertyName) {
    
    propertyName = _propertyName;
}

public String getOrder() {
    
    return order;
}

public void setOrder(String _order) {
    
    // The value is stored without upper-casing, which is harmless because every order check uses
    // equalsIgnoreCase.
    order = _order;
}

public boolean getIsCaseSensitive() {
    
    return isCaseSensitive;
}

public int compare(Object o1, Object o2) {

    int retValue = compareInternal(o1, o2, propertyName, order, isCaseSensitive);
    // The secondary comparison runs only when the primary result is 0 and the secondary
    // constructor was used. For example, two rows with equal last names are then ordered by first
    // name.
    return retValue == 0 && isSecondarySort ? compareInternal(o1, o2, secondaryPropertyName, secondaryOrder, 
        isSecondaryCaseSensitive) : retValue;
}

private int compareInternal( Object o1, Object o2, String propertyName, String order, boolean caseSensitive) {

    try{
         
        // Reflection failures while reading the property are rethrown below as unchecked
        // RuntimeExceptions carrying the property name.
        return doComparison(PropertyUtils.getProperty(o1, propertyName), PropertyUtils.getProperty(o2, propertyName), order, caseSensitive);
    }
    catch (ClassCastException ex){
        throw new RuntimeException("SortComparator - trying to sort on property :: " + propertyName + " :: " + "that is not Comparable, as it does not implement the Comparable interface");
    }
    catch (IllegalAccessException ex)
    {
        throw new RuntimeException("SortComparator - failed to get property :: " + propertyName + " Reason being :: " + ex.getMessage());
    }
    catch (InvocationTargetException ex)
    {
        throw new RuntimeException("SortComparator - failed to get property :: " + propertyName + " Reason being :: " + ex.getMessage());
    }
    catch (NoSuchMethodException ex)
    {
        throw new RuntimeException("SortComparator - failed to get property :: " + propertyName + " Reason being :: " + ex.getMessage());
    }
}

private int doComparison(Object property1, Object property2, String order, boolean caseSensitive) {
    
    // two missing values are equal
    if(property1 == null && property2 == null) return 0;

    // Exactly one value is null here. In ascending order a null property1 gives -1 and a null
    // property2 gives 1, so nulls come first. Descending order flips both results, so nulls come
    // last.
    if(property1 == null || property2 == null) return compareNulls(property1, order);
        
    // The Money path is taken only when both values are Money. A Money compared with another type
    // falls through to compareOther.
    if(property1 instanceof Money && property2 instanceof Money){
        return compareMoney(property1, property2, order);
    }

    return compareOther(property1, property2, order, caseSensitive);
}

@SuppressWarnings("unchecked")
private int compareNulls(Object property, String order) {
    
    if ("ASC".equalsIgnoreCase(order)) {
        return (property == null ? (-1) : 1);
    }
    else {
        return (property == null ? (1) : (-1));
    }
}

private int compareMoney(Object property1, Object property2, String order) {

    if ("ASC".equalsIgnoreCase(order)) {
        return compareMoneyWithCurrency((Money) property1, (Money) property2);
    }
    else {
        return (-compareMoneyWithCurrency((Money) property1, (Money) property2));
    }
}

@SuppressWarnings("unchecked")
private int compareOther(Object property1, Object property2, String order, boolean caseSensitive) {

    // Both strings are upper-cased when case is ignored. For example, "apple" vs "Banana" becomes
    // "APPLE" < "BANANA", so apple comes first. Case-sensitively, "B" sorts before "a", so Banana
    // would come first.
    if(!caseSensitive && property1 instanceof String && property2 instanceof String){
        return compareComparable(((String)property1).toUpperCase(), ((String)property2).toUpperCase(), order);
    }
    
    return compareComparable(property1, property2, order);
}

@SuppressWarnings("unchecked")
private int compareComparable(Object property1, Object property2, String order) {
    
    if ("ASC".equalsIgnoreCase(order)) {
        return ((Comparable) property1).compareTo(property2);
    }
    else {
        return (-((Comparable) property1).compareTo(property2));
    }
}

private int compareMoneyWithCurrency(Money o1, Money o2){
    
    // First check that the currencies are the same...
    if (o1.getCurrency().equals(o2.getCurrency()))
    {
      try
      {
        return o1.compareTo(o2);
      }
      catch (CurrencyMismatchException cme)
      {
        // will never happen
        GrndsLogger logger = GrndsLogger.getLogger("cs.system.logger");
        // If the mismatch exception is thrown anyway, it is only logged, and the currency
        // comparison below decides.
        logger.log(GrndsLevel.WARNING, cme.getMessage());
      }
    }
    
    // With different currencies, amounts are ignored and the order comes from comparing
    // currencies. The comparison uses the thread's "locale" value, or the default CSLocale when
    // that is unset.
    Locale locale = (Locale)(CSThreadContext.get( "locale" ));
    if (locale == null){
        locale = CSLocale.getDefault().getLocale();
    }
 
    CurrencyComparator currCompare = new CurrencyComparator(locale);
    return currCompare.compare(o1.getCurrency(), o2.getCurrency());
  }
}
