package com.s1.arch.security.ui;

import com.s1.arch.log.CSThreadContext;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.grnds.facility.factory.GrndsFactory;
import org.grnds.facility.factory.GrndsFactoryException;

/** Util.
 *
 */
public class Util
{
    /** Constructor.
     */
    private Util()
    {
    }

    /** Extract struts app name from url
     * @param url
     * @return App name or null
     */
    public static String getStrutsAppName(String url)
    {
        StringTokenizer toker=new StringTokenizer(url,"/");
        List list=new ArrayList();
        while (toker.hasMoreTokens())
            list.add(toker.nextToken());

        String ret=null;
        if (list.size()>=5)
            ret=(String)list.get(3);
        return ret;
    }
    
    /**
     * Verify if it is first time logon.  This is done by looking
     *  at the attribute of the session.
     * @param session The HttpSession
     * @return the result of the verification
     */
    public static boolean isFirstLogon(HttpSession session)
    {
        // A missing first_logon_id means this is not a first logon. Otherwise it is a first logon
        // only when the ID equals the thread's LogonId.
        String firstLogonID = (String) session.getAttribute("first_logon_id");
        if (firstLogonID != null)
        {
            return firstLogonID.equals(CSThreadContext.get("LogonId"));
        }
        else
        {
            return false;
        }
    }


    /** Get Target forward
     * Check if a target url has been set in the session. This is initialized
     * in the LogonExternalSubmitAction.
     * If not, try the LogonUtilService. If not, return mapping.findForward
     *
     * @param defaultTarget
     * @return the forward to the target
     */
    public  static ActionForward getTarget(
            ActionMapping mapping,
            HttpServletRequest request,
            HttpServletResponse response,
            String defaultTarget)
        throws GrndsFactoryException
    {
        // The session URL wins, then the service's URL, then the defaultTarget forward. Both URLs
        // are followed by redirect.
        String target=(String)request.getSession().getAttribute(Constants.TARGET_URL);
        // The session attribute is not removed here, so it keeps taking priority on later calls in
        // the same session.
        if (target!=null)
        {
            return new ActionForward(target,true);
        }

        LogonUtilService svc = (LogonUtilService) GrndsFactory.produce("LogonUtilService");
        target=svc.getTargetURL(request,response);
        if (target!=null)
        {
            return new ActionForward(target,true);
        }
        return mapping.findForward(defaultTarget);
    }
}
