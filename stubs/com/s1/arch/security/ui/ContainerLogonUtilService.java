/*
 * Stand-in for the platform's sign-in service, which is not available: it signs users in and out
 * through the servlet container's own login.
 */
package com.s1.arch.security.ui;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ContainerLogonUtilService implements LogonUtilService {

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
