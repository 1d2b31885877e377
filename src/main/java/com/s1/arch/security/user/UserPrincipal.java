package com.s1.arch.security.user;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;

/**
 * The user signed in for a request, as the container authenticated them.
 */
public class UserPrincipal {

    private final String loginId;

    public UserPrincipal(HttpServletRequest request) {
        Principal principal = request.getUserPrincipal();
        loginId = principal == null ? null : principal.getName();
    }

    /** The user's login id, or null when no one is signed in. */
    public String getLoginId() {
        return loginId;
    }
}
