package com.s1.arch.security.ui;

import com.s1.arch.log.CSThreadContext;
import com.s1.arch.log.CSTrace;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.grnds.facility.factory.GrndsFactory;
import org.grnds.facility.factory.GrndsFactoryException;
import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;

/**
 * This is the login router.  It logs out by extracting the
 * LogonUtilService from the factory, then forwards according
 * to the actor type.
 *
 */
public final class LogonRouterAction extends Action
{
    private static final String TRACE_TAG         = "security.logon";
    /**
     * Unqualified class name, for logging purposes.
     */
    private static final String CLASS_NAME = "LogonRouterAction";

    /**
     * Intercepts the standard
     * <code>execute</code> method and performs your custom logic.
     *
     * @param mapping The ActionMapping used to select this instance.
     * @param form The optional ActionForm bean for this request (if any).
     * @param request The HTTP request we are processing.
     * @param response The HTTP response we are creating.
     * @throws Exception if any exception occurs
     * @return ActionForward
     */
    @Override
    public ActionForward execute(ActionMapping		mapping,
                                 ActionForm			form,
                                 HttpServletRequest		request,
                                 HttpServletResponse	response
                                )
    throws Exception {
        final String     METHOD_NAME = "execute(ActionMapping,ActionForm,HttpServletRequest,HttpServletResponse)";

        ActionForward		ret    = null;
        try
        {
            if (CSTrace.isLoggable(TRACE_TAG))
            {
                Object[]    params = {mapping, form, request, response};
                CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG, params);
            }
            // If the factory cannot produce the service, the user is not logged out and a 500
            // response is sent with no forward.
            LogonUtilService svc = (LogonUtilService) GrndsFactory.produce("LogonUtilService");
			svc.logout(request,response);
            // Expire the target URL cookie.
    		Cookie targetUrlCookie = new Cookie("WASReqURL","");
    		// A max age of 0 makes the browser delete the cookie. The path must match the one it
    		// was set with, here "/".
    		targetUrlCookie.setMaxAge(0);
    		targetUrlCookie.setPath("/");
    		response.addCookie(targetUrlCookie);

            // Only the actor type "CORAuAcTEnUsr", compared ignoring case, routes to "sbuser".
            // Every other value, including null, routes to "csr".
            String actor = (String) CSThreadContext.get("actor_type");
            if (actor != null && actor.equalsIgnoreCase("CORAuAcTEnUsr"))
            {
                ret = mapping.findForward("sbuser");
            }
            else
            {
                ret = mapping.findForward("csr");
            }

            // If the chosen forward is not configured, "default" is used.
            if (ret == null)
            {
                ret = mapping.findForward("default");
            }
        }
        catch (GrndsFactoryException e)
        {
            GrndsLogger logger = GrndsLogger.getLogger("cs.system.logger");
            logger.log(GrndsLevel.CRITICAL, "could not create factory", e);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            ret    = null;
        }
        finally
        {
           // Exit is traced unconditionally, with the forward or null, while entry is traced only
           // when the tag is loggable.
           CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG, ret);
        }

        return ret;
    }
}
