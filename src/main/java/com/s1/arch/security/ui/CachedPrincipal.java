package com.s1.arch.security.ui;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;

/**
 * Keeps the signed-in principal of a request for the pages it is forwarded to.
 */
public class CachedPrincipal {

    private static final String KEY = CachedPrincipal.class.getName();

    /** Remembers the principal for this request; null keeps an earlier one. */
    public static void put(HttpServletRequest request, Principal principal) {
        if (principal != null) {
            request.setAttribute(KEY, principal);
        }
    }

    public static Principal get(HttpServletRequest request) {
        return (Principal) request.getAttribute(KEY);
    }
}
