package com.s1.arch.security.ui;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * An action that forwards to a global forward named in a cookie.
 *
 */
public final class CookieRouterAction extends Action
{

    /**
     * Forwards to the forward named in the EP_BB_Ind cookie, or to
     * "default" when the cookie is absent.
     *
     * @param mapping ActionMapping
     * @param form ActionForm
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @return ActionForward
     * @throws Exception
     */
    @Override
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws Exception
    {
        // Obtain a cookie, if any, and forward to its contents
        Cookie cookie = getCookie("EP_BB_Ind", request);
        // Only a missing cookie falls back to "default".
        if (cookie == null)
        {
            return mapping.findForward("default");
        }

        // The cookie value is used directly as a forward name. A value that names no configured
        // forward is an error, not a fallback.
        ActionForward ret = mapping.findForward(cookie.getValue());
        if (ret == null)
        {
            throw new ServletException("Invalid cookie: EP_BB_Ind=" + cookie.getValue());
        }
        return ret;
    }

    /**
     * getCookie
     *
     * @param name String
     * @param request HttpServletRequest
     * @return Cookie
     */
    private static Cookie getCookie(String name, HttpServletRequest request)
    {
        Cookie[] cookies = request.getCookies();
        Cookie ret = null;
        // The loop stops at the first cookie with that name. getCookies() returns null when the
        // request carries no cookies.
        for (int i=0; cookies != null && i<cookies.length && ret==null; ++i)
        {
            if (cookies[i].getName().equals(name))
            {
                ret = cookies[i];
            }
        }
        return ret;
    }
}
