package com.s1.arch.ui.filter;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet-level filtering of a {@link FilteredServlet}'s requests. The request filters of this
 * platform are servlet filters declared in web.xml, so a request is handed straight on.
 */
public class Filtering {

    public static void filter(FilteredServlet servlet, HttpServletRequest request,
        HttpServletResponse response) throws IOException, ServletException {
        servlet.postFilter(request, response);
    }
}
