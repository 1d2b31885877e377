/*
 * Accepts a "target" request parameter and resolves it against the request into an absolute URL.
 * The URL is used only when its protocol, host and port equal those of the current server. It is
 * then stored in the session under Constants.TARGET_URL, and control passes to the mapping forward
 * named after the application segment of the URL. Every other case answers 404.
 */
package com.s1.arch.security.ui;

import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.RequestUtils;

/** LogonExternalSubmitAction.
 *
 */
public class LogonExternalSubmitAction extends Action
{
    /** execute.
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    public ActionForward execute(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception
    {
        String target=request.getParameter("target");
        URL absoluteTarget=RequestUtils.absoluteURL(request,target);
        // A target on another server is rejected before anything is stored in the session.
        if (!isSameServer(absoluteTarget,RequestUtils.serverURL(request)))
        {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return null;
        }
        String targetURL=absoluteTarget.toExternalForm();
        request.getSession().setAttribute(Constants.TARGET_URL,targetURL);

        String strutsAppName=Util.getStrutsAppName(targetURL);
        if (strutsAppName!=null)
            return mapping.findForward(strutsAppName);

        response.sendError(HttpServletResponse.SC_NOT_FOUND);
        return null;
    }

    private static boolean isSameServer(URL url, URL server)
    {
        int urlPort = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
        int serverPort = server.getPort() == -1 ? server.getDefaultPort() : server.getPort();
        return url.getProtocol().equalsIgnoreCase(server.getProtocol())
            && url.getHost().equalsIgnoreCase(server.getHost())
            && urlPort == serverPort;
    }
}
