/*
 * Lets code reach the paging sub-form of any form that offers one.
 */
package com.s1.arch.ui;

public interface ListPagingFormInterface {
	public ListPagingSubForm getPager();
}
