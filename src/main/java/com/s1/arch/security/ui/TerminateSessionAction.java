/*
 * Ends the user's session and redirects to the URI configured as the action mapping's parameter.
 * An existing session is invalidated, and no new session is created. An IllegalStateException
 * raised here is logged and leads to the "error" forward, with its message kept in the request.
 * Any other Exception is logged and answered with status 500.
 */
package com.s1.arch.security.ui;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;
import org.grnds.foundation.s1assert.GrndsAsserting;

/**
 * Implementation of TerminateSessionAction.
 */
public class TerminateSessionAction extends Action
{
    /**
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
     *      org.apache.struts.action.ActionForm,
     *      javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    @Override
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception
    {
        try
        {
            String uri = mapping.getParameter();
            // The parameter is checked before the session is touched.
            GrndsAsserting.precondition(uri != null, "No param in action cfg");
            // The false argument keeps an absent session absent instead of creating one just to
            // invalidate it.
            HttpSession session = request.getSession(false);
            if (session != null)
            {
                session.invalidate();
            }
            // Redirect to a requested URI
            return new ActionForward(uri, true); 
        }
        catch (IllegalStateException e)
        {
            GrndsLogger logger = GrndsLogger.getLogger("cs.system.logger");
            logger.log(
                GrndsLevel.CRITICAL,
                "Trying to invalidate a Session which is already invalidated",
                e);
            // The "error" forward can show this message from the request attribute errorMessage.
            request.setAttribute("errorMessage", e.getMessage());
            return mapping.findForward("error");
        }
        catch (Exception e)
        {
            GrndsLogger logger = GrndsLogger.getLogger("cs.system.logger");
            logger.log(GrndsLevel.CRITICAL, "Exception during logout", e);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            // The error status is already sent, so returning null tells Struts that the response
            // is complete and that no forward follows.
            return null;
        }

    }

}
