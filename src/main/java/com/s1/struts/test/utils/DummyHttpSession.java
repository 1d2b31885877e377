/*
 * Stands in for a servlet session in tests: only the max inactive interval is kept, each other
 * getter returns null, zero or false, and the attribute setters, removers and invalidate do
 * nothing.
 */
package com.s1.struts.test.utils;

import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

public class DummyHttpSession implements HttpSession {
	private int maxInactiveInterval;

	public DummyHttpSession() {
		super();
	}

	public long getCreationTime() {
		return 0;
	}

	public String getId() {
		return null;
	}

	public long getLastAccessedTime() {
		return 0;
	}

	public ServletContext getServletContext() {
		return null;
	}

	public void setMaxInactiveInterval(int interval) {
		this.maxInactiveInterval = interval;
	}

	public int getMaxInactiveInterval() {
		return this.maxInactiveInterval;
	}

	public HttpSessionContext getSessionContext() {
		return null;
	}

	/**
	 * Returns null even after setAttribute, since no attributes are stored, so code reading back a
	 * value it set sees null.
	 */
	public Object getAttribute(String name) {
		return null;
	}

	public Object getValue(String name) {
		return null;
	}

	public Enumeration getAttributeNames() {
		return null;
	}

	public String[] getValueNames() {
		return null;
	}

	public void setAttribute(String name, Object value) {
	}

	public void putValue(String name, Object value) {
	}

	public void removeAttribute(String name) {
	}

	public void removeValue(String name) {
	}

	public void invalidate() {
	}

	public boolean isNew() {
		return false;
	}

}
