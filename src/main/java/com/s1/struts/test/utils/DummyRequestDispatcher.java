/*
 * Request dispatcher for tests that keeps the target URL only to report it: forward fails with a
 * ServletException naming that URL, while include does nothing.
 */
package com.s1.struts.test.utils;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class DummyRequestDispatcher implements RequestDispatcher {
	private String _url;

	public DummyRequestDispatcher(String url) {
		_url = url;
	}

	public void forward(ServletRequest request, ServletResponse response)
			throws ServletException, IOException {
		// Surfaces any forward as an exception whose message carries the target URL.
		throw new ServletException("RequestDispatcher forwarding to URL ("
				+ _url + ")");
	}

	public void include(ServletRequest request, ServletResponse response)
			throws ServletException, IOException {
	}

}
