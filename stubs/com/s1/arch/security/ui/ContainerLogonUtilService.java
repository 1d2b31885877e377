/*
 * Stand-in for the platform's sign-in service, which is not available. Sign-in is the servlet
 * container's own login (web.xml login-config, a Jetty login service with a realm file); mapped as
 * an action on a path the container protects, this class is also the logon step that follows it.
 */
package com.s1.arch.security.ui;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ContainerLogonUtilService extends Action implements LogonUtilService {

    /**
     * The logon step, once the container has signed the user in: records in the session what the
     * platform's logon leaves there, then goes to the target captured before sign-in (used once),
     * else to the forward "default".
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception {
        HttpSession session = request.getSession();
        session.setAttribute("AuthentIdentity", request.getRemoteUser());
        session.setAttribute("lastLogonDttm", new Date());
        ActionForward target = Util.getTarget(mapping, request, response, "default");
        session.removeAttribute(Constants.TARGET_URL);
        return target;
    }

    public String getTargetURL(HttpServletRequest request, HttpServletResponse response) {
        return null;
    }

    public boolean authenticate(String login, String password, HttpServletRequest request,
        HttpServletResponse response) {
        try {
            request.login(login, password);
            return true;
        } catch (ServletException e) {
            return false;
        }
    }

    public void logout(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        logoutKeepSession(request, response);
        HttpSession session = request.getSession(false);
        if (session != null) {
            session.invalidate();
        }
    }

    public void logoutKeepSession(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        request.logout();
    }
}
