package com.s1.arch.i18n.imageutils;

import javax.servlet.jsp.PageContext;

/**
 * Rewrites the path of an image for the page that shows it, e.g. for its locale.
 */
public interface ImagePathRewriter {

    String rewritePath(String relativePath, PageContext pageContext);
}
