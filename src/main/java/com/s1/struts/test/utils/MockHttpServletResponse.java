/*
 * Response for tests that adds nothing to DummyHttpServletResponse and inherits all its behaviour.
 */
package com.s1.struts.test.utils;

public class MockHttpServletResponse extends DummyHttpServletResponse {

	public MockHttpServletResponse() {
		super();
	}

}
