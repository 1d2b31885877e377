package com.s1.sample;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.s1.arch.ui.action.CustomAction;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Lists one page of the sample accounts: the form (a ListPagingForm) validates the offset, and
 * performPaging gives the page's first item and its size (CS70 "<pager id>.maxPageItems").
 */
public class PagedAccountsAction extends CustomAction {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception {
        performPaging(mapping, form, request, response);
        Account[] accounts = Account.samples();
        setPagingNumTotalItems(accounts.length, request);
        int to = Math.min(accounts.length, getPagingFrom() + getPagingNumPageItems());
        request.setAttribute("accounts", Arrays.copyOfRange(accounts, getPagingFrom(), to));
        return mapping.findForward("success");
    }
}
