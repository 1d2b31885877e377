/*
 * A form base class that holds a paging sub-form next to its own fields. reset creates a fresh
 * pager for each request, and validate lets the pager read its offset before the form's own
 * validation runs.
 */
package com.s1.arch.ui;

import com.s1.arch.ui.i18n.action.CustomValidatorForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class ListPagingForm extends CustomValidatorForm implements ListPagingFormInterface {

	protected ListPagingSubForm pager;

	public ListPagingSubForm getPager() {
		return pager;
	}


	public ActionErrors validate( ActionMapping mapping, HttpServletRequest request) {

		// This needs reset to have run first, because pager is only assigned there and would
		// otherwise be null.
		pager.validate(mapping, request);
		return super.validate(mapping, request);
	}
	
	public void reset ( ActionMapping mapping, HttpServletRequest request ) {
		super.reset(mapping, request);
		pager = new ListPagingSubForm();
		pager.reset(mapping, request);
	}
}
