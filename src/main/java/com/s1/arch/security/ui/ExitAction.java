package com.s1.arch.security.ui;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.grnds.facility.config.GrndsConfiguration;
import org.grnds.foundation.s1assert.GrndsAsserting;

/** ExitAction.
 *  forwards to domain property exitURL
 */
public class ExitAction extends Action
{
    /**
     * Redirects to the domain's exitURL, or forwards to "logonPage" when none is set.
     *
     * @param mapping ActionMapping
     * @param form ActionForm
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return ActionForward
     * @throws Exception
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        // The mapping parameter selects the configuration environment whose exitURL is read. It
        // must be set on the action.
        String domain=mapping.getParameter();
        GrndsAsserting.precondition(domain!=null,"No param in action cfg");
        String exitURL=GrndsConfiguration.getInstance().getEnvironment(domain).getProperty("exitURL");

        // A missing or empty exitURL sends the user to the logon page instead.
        if (exitURL==null || exitURL.length()<=0)
            return mapping.findForward("logonPage");

        response.sendRedirect(exitURL);

        // Returning null tells Struts the response has already been handled by the redirect.
        return null;
    }

}
