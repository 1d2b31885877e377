package com.s1.arch.security.ui;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A request that answers with the cached principal when the container no longer gives one.
 */
public class CachedPrincipalRequest extends HttpServletRequestWrapper {

    public CachedPrincipalRequest(HttpServletRequest request) {
        super(request);
    }

    public Principal getUserPrincipal() {
        Principal principal = super.getUserPrincipal();
        return principal != null ? principal : CachedPrincipal.get((HttpServletRequest) getRequest());
    }

    public String getRemoteUser() {
        Principal principal = getUserPrincipal();
        return principal != null ? principal.getName() : null;
    }
}
