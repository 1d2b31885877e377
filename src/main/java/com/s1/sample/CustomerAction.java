/*
 * Keeps one sample customer in the HTTP session and shows it through the tunneling form, saving
 * the submitted values into it first when asked.
 */
package com.s1.sample;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import com.s1.arch.ui.TunnelingForm;
import com.s1.arch.ui.action.CustomAction;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Shows the session's customer (an Account) through a TunnelingForm; with request parameter
 * "save", first writes the submitted tdata[i] back into the customer.
 */
public class CustomerAction extends CustomAction {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception {
        HttpSession session = request.getSession();
        Account customer = (Account) session.getAttribute("customer");
        // On the first request of a session the fifth sample account (Alice of Boston) is taken.
        // It is given the extrinsic values nickname and vip, and an address city copied from the
        // account, then stored so later requests edit the same object.
        if (customer == null) {
            customer = Account.samples()[4];
            customer.setProperty("nickname", "Al");
            customer.setProperty("vip", Boolean.TRUE);
            customer.getAddress().setProperty("city", customer.getCity());
            session.setAttribute("customer", customer);
        }
        TunnelingForm tunnelingForm = (TunnelingForm) form;
        // Saving must run before fromValue: toValue writes the submitted fields into the customer,
        // and fromValue then refills the form from it, so the page shows what was saved.
        if (request.getParameter("save") != null) {
            tunnelingForm.toValue(customer);
        }
        tunnelingForm.fromValue(customer);
        return mapping.findForward("success");
    }
}
