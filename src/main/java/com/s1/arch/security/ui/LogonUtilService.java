package com.s1.arch.security.ui;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The sign-in service (factory name LogonUtilService).
 */
public interface LogonUtilService {

    /** Where to go after signing in, or null for the default. */
    String getTargetURL(HttpServletRequest request, HttpServletResponse response);

    /** Signs a user in; true when the login and password are accepted. */
    boolean authenticate(String login, String password, HttpServletRequest request,
        HttpServletResponse response);

    /** Ends the login and the session, without committing the response. */
    void logout(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException;

    /** Ends the login but keeps the session. */
    void logoutKeepSession(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException;
}
