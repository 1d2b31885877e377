package com.s1.arch.ui.filter;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * A servlet whose requests first pass {@link Filtering}, which then hands them to
 * {@link #postFilter}.
 */
public interface FilteredServlet extends Servlet {

    /** Serves a request once it has been filtered. */
    void postFilter(ServletRequest request, ServletResponse response) throws IOException, ServletException;
}
