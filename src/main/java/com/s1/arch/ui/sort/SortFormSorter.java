package com.s1.arch.ui.sort;

import com.s1.arch.log.CSTrace;

import org.apache.struts.action.ActionForm;

/**
 * Sorts an object array using sort settings taken from a SortForm
 * or passed in upon construction.
 */
public class SortFormSorter {
	private Object[] objectArrayToSort;
	private boolean isSortCaseSensitive;
	private String defaultSortBy;
	private String preferredSortBy;
	private String defaultSortOrder;
	private String preferredSortOrder;
    private boolean isSecondarySortCaseSensitive;
	private String preferredSecondarySortBy;
	private String preferredSecondarySortOrder;
	
	/**
	 * This is package-visible and is set through setSortForm, which copies the form's values into
	 * the fields above.
	 */
	SortForm sortForm = null; 

   private static final String CLASS_NAME = "SortFormSorter";
   private static final String TRACE_TAG = "com.s1.arch.ui";
   public static final int TRACE_LEVEL = 6;
	
	
	/**
	 * @return the objectArrayToSort
	 */
	public Object[] getObjectArrayToSort() {
		return this.objectArrayToSort;
	}
	
   /**
     * @return Returns the isSortCaseSensitive.
     */
    public boolean getIsSortCaseSensitive() {
        return isSortCaseSensitive;
    }
 
	/**
	 * @return the defaultSortBy
	 */
	public String getDefaultSortBy() {
		return this.defaultSortBy;
	}
	
	/**
	 * @return the preferredSortBy
	 */
	public String getPreferredSortBy() {
		return this.preferredSortBy;
	}

	/**
	 * @return the defaultSortOrder
	 */
	public String getDefaultSortOrder() {
		return this.defaultSortOrder;
	}
	
	/**
	 * @return the preferredSortOrder
	 */
	public String getPreferredSortOrder() {
		return this.preferredSortOrder;
	}

	public SortFormSorter() {
		super();
	}
	
	/**
	 * This leaves the secondary settings null and false, so executeSecondarySort falls back to the
	 * defaults for them.
	 */
	public SortFormSorter(Object[] objectArrayToSort, 
						boolean isSortCaseSensitive,
						String defaultSortBy, 
						String preferredSortBy, 
						String defaultSortOrder, 
						String preferredSortOrder){
						
		this.objectArrayToSort = objectArrayToSort;
		this.isSortCaseSensitive = isSortCaseSensitive;
		this.defaultSortBy = defaultSortBy;
		this.preferredSortBy = preferredSortBy;
		this.defaultSortOrder = defaultSortOrder;
		this.preferredSortOrder = preferredSortOrder;
		} 
	
	/**
	 * The form must not be null, because setSortForm reads from it at once.
	 */
	public SortFormSorter(Object[] objectArrayToSort, 
		SortForm sortForm){
		
		this.objectArrayToSort = objectArrayToSort;
		this.setSortForm(sortForm);
		
	} 
	
	
	/**
     * @param objectArrayToSort
     * @param isSortCaseSensitive
     * @param defaultSortBy
     * @param preferredSortBy
     * @param defaultSortOrder
     * @param preferredSortOrder
     * @param isSecondarySortCaseSensitive
     * @param preferredSecondarySortBy
     * @param preferredSecondarySortOrder
     */
	public SortFormSorter(Object[] objectArrayToSort, 
			boolean isSortCaseSensitive,
			String defaultSortBy, 
			String preferredSortBy, 
			String defaultSortOrder, 
			String preferredSortOrder,
			boolean isSecondarySortCaseSensitive,
			String preferredSecondarySortBy, 
			String preferredSecondarySortOrder){

		this.objectArrayToSort = objectArrayToSort;
		this.isSortCaseSensitive = isSortCaseSensitive;
		this.defaultSortBy = defaultSortBy;
		this.preferredSortBy = preferredSortBy;
		this.defaultSortOrder = defaultSortOrder;
		this.preferredSortOrder = preferredSortOrder;
		this.isSecondarySortCaseSensitive = isSecondarySortCaseSensitive;
		this.preferredSecondarySortBy = preferredSecondarySortBy;
		this.preferredSecondarySortOrder = preferredSecondarySortOrder;
    } 

	/**
	 * Execute a single level sort using the preferred sort properties set in the form
	 */
	public void executeSort() {
        final String METHOD_NAME = "executeSort()";
        
        try {
            // Sort failures are caught and logged only when tracing is enabled, and the caller is
            // not told. A null order from both sources throws in SortComparator and ends up here.
            Sorter.sort(this.objectArrayToSort,
                        this.assignSortBy(this.defaultSortBy, this.preferredSortBy),
                        this.assignSortOrder(this.defaultSortOrder, this.preferredSortOrder),
                        this.isSortCaseSensitive);
        } catch (Exception ex) {
            String msg = "There was an exception in sorting the list: " + ex.getMessage();
            if(CSTrace.isLoggable(TRACE_TAG)) { 
                CSTrace.log(TRACE_LEVEL, CLASS_NAME, METHOD_NAME, TRACE_TAG, msg); 
            }
        }
	}
	
    /**
     * Execute a secondary sort using the preferred sort properties set in the form.
     * Secondary properties that are not set fall back to the default sort properties.
     */
    public void executeSecondarySort() {
        final String METHOD_NAME = "executeSecondarySort()";
        
        try {
            // For example, take default name/ASC, preferred date/DESC and no secondary settings.
            // The primary sort is date DESC, and the secondary falls back to name ASC, not to the
            // preferred values.
            String firstPropertyName = this.assignSortBy(this.defaultSortBy, this.preferredSortBy);
            String secondPropertyName = this.assignSortBy(this.defaultSortBy, this.preferredSecondarySortBy);
            String firstOrder = this.assignSortOrder(this.defaultSortOrder, this.preferredSortOrder);
            String secondaryOrder = this.assignSortOrder(this.defaultSortOrder, this.preferredSecondarySortOrder);
            SortComparator comparator = new SortComparator(firstPropertyName, firstOrder, this.isSortCaseSensitive,
                secondPropertyName, secondaryOrder, this.isSecondarySortCaseSensitive);
            // The array is sorted in place.
            Sorter.sort(this.objectArrayToSort, comparator);
        } catch (Exception ex) {
            String msg = "There was an exception in sorting the list: " + ex.getMessage();
            if(CSTrace.isLoggable(TRACE_TAG)) { 
                CSTrace.log(TRACE_LEVEL, CLASS_NAME, METHOD_NAME, TRACE_TAG, msg); 
            }
        }
    }
    
	protected String assignSortBy(String defaultSortBy, String preferredSortBy) {
		
		// Null or blank counts as unset, as sortLink sends a blank secondary key.
		if (preferredSortBy != null && preferredSortBy.trim().length() != 0) {
			return preferredSortBy;
		} else {
			return defaultSortBy;
		}		
	}
	
	protected String assignSortOrder(String defaultSortOrder, String preferredSortOrder) {
		
		if (preferredSortOrder != null && preferredSortOrder.trim().length() != 0) {
			return preferredSortOrder;
		} else {
			return defaultSortOrder;
		}		
	}
	
	/**
	 * This method passes the preferred sort members of this sorter to the given form.
	 * Note that SortForm is the extension of all SortForms in the Form Beans.
	 * 
	 * @param actionForm the form to update
	 */
	public void setSortMembers(ActionForm actionForm) {
		
		// Only the primary preferred values are copied back; the secondary ones are not. A null
		// form fails the instanceof test and throws.
		if (actionForm instanceof SortForm) {
			SortForm sortForm = (SortForm)actionForm;
			sortForm.setSortBy(this.preferredSortBy);
			sortForm.setSortOrder(this.preferredSortOrder);
		} else {
			throw new RuntimeException(
				"SortFormSorter.setSortMembers(): ActionForm passed in must be or extend SortForm");	
		}		
		
	}
	
	/**
	 * @return the sortForm
	 */
	public SortForm getSortForm() {
		return sortForm;
	}
	
	/**
	 * @param form the sortForm to set
	 */
	public void setSortForm(SortForm form) {
		this.sortForm = form;
		// The values are copied once. Later changes to the form are not seen until this method is
		// called again.
		this.isSortCaseSensitive = this.sortForm.isSortCaseSensitive();
		this.defaultSortBy = this.sortForm.getDefaultSortBy();
		this.preferredSortBy = this.sortForm.getSortBy();
		this.defaultSortOrder = this.sortForm.getDefaultSortOrder();
		this.preferredSortOrder = this.sortForm.getSortOrder();
		this.isSecondarySortCaseSensitive = this.sortForm.isSecondarySortCaseSensitive();
		this.preferredSecondarySortBy = this.sortForm.getSecondarySortBy();
		this.preferredSecondarySortOrder = this.sortForm.getSecondarySortOrder();
	}
	
	/**
	 * @param objects the objectArrayToSort to set
	 */
	public void setObjectArrayToSort(Object[] objects) {
		this.objectArrayToSort = objects;
	}
	

}
