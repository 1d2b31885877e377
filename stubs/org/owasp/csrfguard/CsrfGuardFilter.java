/*
 * Stand-in for the CSRF guard's filter, which is not available. While tokens are enabled
 * (GuardContext), it gives each session a token: its parameter name under "__CSRFGUARD_TOKEN_NAME"
 * and a random value under that name. It checks no tokens.
 */
package org.owasp.csrfguard;

import java.io.IOException;
import java.util.UUID;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class CsrfGuardFilter implements Filter {

    private static final String TOKEN_NAME = "csrfToken";

    public void init(FilterConfig config) {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException {
        if (!GuardContext.getDisabled()) {
            HttpSession session = ((HttpServletRequest) request).getSession();
            if (session.getAttribute("__CSRFGUARD_TOKEN_NAME") == null) {
                session.setAttribute("__CSRFGUARD_TOKEN_NAME", TOKEN_NAME);
                session.setAttribute(TOKEN_NAME, UUID.randomUUID().toString());
            }
        }
        chain.doFilter(request, response);
    }

    public void destroy() {
    }
}
