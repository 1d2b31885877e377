package com.s1.cms.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Content managed outside the pages, looked up by name.
 */
public interface ContentUtility {

    /** The content of the name for this request, or null when there is none. */
    String lookup(HttpServletRequest request, String name);
}
