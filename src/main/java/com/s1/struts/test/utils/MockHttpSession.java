package com.s1.struts.test.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Session that keeps its attributes, with a fixed id and a last access time a test may set. Once
 * invalidated, reading an attribute throws IllegalStateException, as a container's session does.
 */
public class MockHttpSession extends DummyHttpSession {
	private Map _attributes = new HashMap();
	private final String _id = "MockSessionId";
	private long _lastAccessedTime = System.currentTimeMillis();
	private boolean _invalid;

	public MockHttpSession() {
		super();
	}

	public String getId() {
		return _id;
	}

	public long getLastAccessedTime() {
		return _lastAccessedTime;
	}

	public void setLastAccessedTime(long lastAccessedTime) {
		_lastAccessedTime = lastAccessedTime;
	}

	public Object getAttribute(String name) {
		if (_invalid) {
			throw new IllegalStateException("Session invalidated");
		}
		return _attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		_attributes.put(name, value);
	}

	public void removeAttribute(String name) {
		_attributes.remove(name);
	}

	public void invalidate() {
		_invalid = true;
	}
}
