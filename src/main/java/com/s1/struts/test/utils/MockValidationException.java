/*
 * ValidationException for tests whose getMessageList returns the list given to the constructor as
 * passed, including null.
 */
package com.s1.struts.test.utils;

import com.s1.arch.validation.ValidationException;

import java.util.List;

/**
 * <p>For test purposes only.
 *
 */
public class MockValidationException extends ValidationException {
	private List _messageList;
	public MockValidationException(List messageList) {
		_messageList = messageList;
	}

	public List getMessageList() {
		return _messageList;
	}
}
