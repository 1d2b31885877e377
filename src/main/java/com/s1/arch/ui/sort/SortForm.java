package com.s1.arch.ui.sort;

import com.s1.arch.ui.TunnelingForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Sort Form
 * <p>
 * A FormBean from which you can sort your array on any primitive object.
 * Primitive objects include <code>String</code>, <code>Integer</code>, 
 * <code>BigDecimal</code>, <code>Money</code>, etc.
 * The primitive object instances must have the <code>Comparable</code> interface.
 */
public class SortForm extends TunnelingForm {
   /**
    * sortBy and sortOrder hold the chosen sort. When either is null or blank, SortFormSorter falls
    * back to defaultSortBy or defaultSortOrder.
    */
   private String sortBy;
   private String sortGroup;
   private String sortOrder;
   /**
    * Secondary settings that are null or blank fall back to the default sort settings, not to the
    * primary ones.
    */
   private String secondarySortBy;
   private String secondarySortOrder;
   private String defaultSortBy;
   private String defaultSortOrder;
   /**
    * This is passed into SortComparator. When it is false, two String values are compared after
    * upper-casing.
    */
   private boolean isSortCaseSensitive;
   private boolean isSecondarySortCaseSensitive;
   
      /**
       * Accessor method for sortBy
       *
       * @return String sortBy
       * The sort by property
       */
      public String getSortBy() {
         return sortBy;   
      } 

      /**
       * Accessor method for sortBy
       *
       * @param _sortBy
       * The sort by property
       */

      public void setSortBy(String _sortBy){
        // Any value is kept, including an empty one. Null or blank makes SortFormSorter use the
        // default.
        sortBy = _sortBy;
      }

      public String getSortGroup() {
         return sortGroup;   
      } 

      public void setSortGroup(String _sortGroup){
        sortGroup = _sortGroup;
      }

     
      /**
       * Accessor method for sortOrder
       *
       * @return String sortOrder
       * The sort order property
       */
      public String getSortOrder() {
         return sortOrder;   
      } 

      /**
       * Accessor method for sortOrder
       *
       * @param _sortOrder
       * The sort order property
       */

      public void setSortOrder(String _sortOrder){
        // ASC, ignoring case, means ascending and any other non-null value means descending. If
        // both this and the default are null, the sort fails and the failure is only logged.
        sortOrder = _sortOrder;
      }

      public String getSecondarySortBy() {
         return secondarySortBy;   
      } 

      public void setSecondarySortBy(String _secondarySortBy){
        secondarySortBy = _secondarySortBy;
      }

      public String getSecondarySortOrder() {
         return secondarySortOrder;   
      } 

      public void setSecondarySortOrder(String _secondarySortOrder){
        secondarySortOrder = _secondarySortOrder;
      }

      /**
       * Validate the properties that have been set from this HTTP request,
       * and return an <code>ActionErrors</code> object that encapsulates any
       * validation errors that have been found.  If no errors are found, return
       * <code>null</code> or an <code>ActionErrors</code> object with no recorded
       * error messages.
       *
       * @param mapping The mapping used to select this instance
       * @param request The servlet request we are processing
       * @return <code>ActionErrors</code> object that encapsulates any errors
       * set in the form
       */
      @Override
      public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
         // This adds no checks of its own; the parent's result is returned as is, null included.
         ActionErrors errors = super.validate(mapping, request);
    
         return errors;
      }

      
   /**
     * @return Returns the defaultSortBy.
     */
    public String getDefaultSortBy() {
        return defaultSortBy;
    }
    /**
     * @return Returns the defaultSortOrder.
     */
    public String getDefaultSortOrder() {
        return defaultSortOrder;
    }
    /**
     * @return Returns the isSortCaseSensitive.
     */
    public boolean isSortCaseSensitive() {
        return isSortCaseSensitive;
    }
    /**
     * @param string The defaultSortBy to set.
     */
    public void setDefaultSortBy(String string) {
        defaultSortBy = string;
    }
    /**
     * @param string The defaultSortOrder to set.
     */
    public void setDefaultSortOrder(String string) {
        defaultSortOrder = string;
    }
    /**
     * @param b The isSortCaseSensitive to set.
     */
    public void setIsSortCaseSensitive(boolean b) {
        isSortCaseSensitive = b;
    }
    
    
    /**
	 * @return the isSecondarySortCaseSensitive
	 */
	public boolean isSecondarySortCaseSensitive() {
		return isSecondarySortCaseSensitive;
	}
	
	/**
	 * @param secondaryIsSortCaseSensitive the isSecondarySortCaseSensitive to set
	 */
	public void setIsSecondarySortCaseSensitive(boolean secondaryIsSortCaseSensitive) {
		this.isSecondarySortCaseSensitive = secondaryIsSortCaseSensitive;
	}
	
}
