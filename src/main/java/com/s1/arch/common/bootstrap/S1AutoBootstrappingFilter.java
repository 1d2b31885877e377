package com.s1.arch.common.bootstrap;

import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;

import com.s1.arch.common.S1BootstrapException;
import com.s1.arch.common.S1EarPlatformBootstrapServlet;

/**
 * Base of filters that need the platform: its init bootstraps the platform unless that has
 * already been done.
 */
public abstract class S1AutoBootstrappingFilter implements Filter {

    public void init(FilterConfig config) throws ServletException {
        try {
            S1EarPlatformBootstrapServlet.bootstrapOnce();
        } catch (S1BootstrapException e) {
            throw new ServletException(e.getMessage(), e);
        }
    }
}
