package com.s1.arch.ui.formatters;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Helper class to compare <code>FormattedOption</code> objects by their labels
 * @see FormattedOption
 */
public class FormattedOptionComparator  implements Comparator{
	/**
	 * Created for the locale given at construction, so labels sort by that locale's rules rather
	 * than by raw char order.
	 */
	protected Collator cltr;
	
	/**
	 * Constructor
	 * @param lcl <code>Locale</code>
	 */
	public FormattedOptionComparator(Locale lcl){
		cltr = Collator.getInstance(lcl);
	}
	
	/**
	 * compares the two objects 
	 * @throws IllegalArgumentException if objects are not of type <code>FormattedOption</code>
	 */
	public int compare(Object o1, Object o2){
		// Entry point for the raw Comparator interface. Anything other than a FormattedOption,
		// null included, causes an IllegalArgumentException.
		if(! (o1 instanceof FormattedOption) ||  ! (o2 instanceof  FormattedOption))
			throw new IllegalArgumentException("can only compare FormattedOption objects");
		return compare((FormattedOption)o1, (FormattedOption)o2);
	}
		
	
	/**
	 * returns a negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater than the second
	 * @param o1	<code>FormattedOption</code> first object
	 * @param o2	<code>FormattedOption</code> second objects
	 * @return	- int as the first argument is less than, equal to, or greater than the second
	 */
	public int compare(FormattedOption o1, FormattedOption o2){
		// Only labels are compared, so two options with equal labels but different values compare
		// as 0.
		return cltr.compare(o1.getLabel(), o2.getLabel());
	}				
	
	
	  /**
	   * compares for equality
	   * @param that <code>Object</code>
	   * @return boolean true if the current object is equal to <code>that</code> object
	  */
	 public boolean equals(Object that){
	  if(this==that )
	   return true;
	  if(that==null)
	   return false;
	  if(this.getClass() != that.getClass())
	  	return false;
	  	
	  FormattedOptionComparator other = (FormattedOptionComparator) that;
	  // Two comparators are equal when their collators are equal.
	  return cltr.equals(other.cltr);
	 }
}
