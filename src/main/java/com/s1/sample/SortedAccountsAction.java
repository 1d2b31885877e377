package com.s1.sample;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.s1.arch.ui.action.CustomAction;
import com.s1.arch.ui.sort.SortForm;
import com.s1.arch.ui.sort.SortFormSorter;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Lists the sample accounts sorted as the SortForm (filled from a sortLink) asks: by its sort key
 * and order, then by its secondary key, which defaults to the name, ascending.
 */
public class SortedAccountsAction extends CustomAction {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception {
        SortForm sortForm = (SortForm) form;
        sortForm.setDefaultSortBy("name");
        sortForm.setDefaultSortOrder("asc");
        Account[] accounts = Account.samples();
        new SortFormSorter(accounts, sortForm).executeSecondarySort();
        request.setAttribute("accounts", accounts);
        return mapping.findForward("success");
    }
}
