/*
 * Filter chain that ends a filter's call instead of passing it on, keeping the last request and
 * response in public fields so a test can check what the filter forwarded.
 */
package com.s1.struts.test.utils;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class MockFilterChain implements FilterChain {
    /**
     * Stays null until doFilter is called; a later call overwrites it.
     */
    public ServletRequest      _request  = null;
    public ServletResponse     _response = null;

	public MockFilterChain() {
		super();
	}
    
	/**
     * Records the request and response passed on by the filter
     */
    public void doFilter(ServletRequest request, ServletResponse response)
			throws IOException, ServletException
    {
        _request       = request;
        _response      = response;
    }

}
