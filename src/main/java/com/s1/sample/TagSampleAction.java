/*
 * Prepares the display-only request for the tag sample pages and always forwards to "success". It
 * reads the third sample account and copies its balance, opening date and state code into the
 * form's value map, beside fixed currency, country and region lookups. It then queues one field
 * error and one success message and publishes both the account and the whole array.
 */
package com.s1.sample;

import java.math.BigDecimal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.s1.arch.i18n.country.CountryTable;
import com.s1.arch.i18n.currency.CurrencyTable;
import com.s1.arch.i18n.state.StateTable;
import com.s1.arch.ui.action.ActionSuccessMessage;
import com.s1.arch.ui.action.ActionSuccessMessages;
import com.s1.arch.ui.action.CustomAction;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Fills the tag pages as a record loaded for display would: typed values in TagSampleForm's value
 * map, an error on "amount" and a success message on "secret" for the indicators, and request
 * attributes "account" (one Account) and "accounts" (the sample list).
 */
public class TagSampleAction extends CustomAction {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception {
        TagSampleForm sample = (TagSampleForm) form;
        Account[] accounts = Account.samples();
        // Index 2 needs Account.samples() to return at least three accounts, or an
        // ArrayIndexOutOfBoundsException ends the request.
        Account account = accounts[2];
        sample.setValue("amount", account.getBalance());
        sample.setValue("startDate", account.getOpened());
        sample.setValue("secret", "s3cret");
        sample.setValue("currency", CurrencyTable.getInstance().getByAlpha3Code("EUR"));
        sample.setValue("country", CountryTable.getByIsoAlpha3Code("FRA"));
        sample.setValue("state", StateTable.getInstance().getByIsoCodeElement(account.getState()));
        sample.setValue("region", StateTable.getInstance().getByIsoCodeElement("QC"));
        // The zip lands in the address sub-form's own value map, not in this form's.
        sample.getAddress().setValue("zip", "902101234");
        // The array element itself is changed, so both the "account" and the "accounts" attributes
        // show the nickname.
        account.setProperty("nickname", "Bobby");

        ActionErrors errors = new ActionErrors();
        // The amount error passes 100 as its message's first argument, while the "agree" error has
        // no argument.
        errors.add("amount", new ActionMessage("sample.tags.amountError", new BigDecimal("100")));
        errors.add("agree", new ActionMessage("sample.tags.agreeError"));
        addErrors(request, errors);
        ActionSuccessMessages successes = new ActionSuccessMessages();
        successes.add("secret", new ActionSuccessMessage("sample.tags.secretSaved"));
        saveSuccessMessages(request, successes);

        request.setAttribute("account", account);
        request.setAttribute("accounts", accounts);
        return mapping.findForward("success");
    }
}
