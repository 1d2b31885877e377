/*
 * Logon service stub whose results are set beforehand by a test: authenticate and getTargetURL
 * return the values held in static fields, and both logout methods do nothing. Because the fields
 * are static, every instance shares them and a value set by one test stays until changed.
 */
package com.s1.struts.test.utils;

import com.s1.arch.security.ui.LogonUtilService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MockSecurityLogonImpl implements LogonUtilService {
	/**
	 * Defaults to true, so authentication succeeds unless a test sets it otherwise.
	 */
	public static boolean expectedAuthenticationReturnValue = true;
	public static String expectedGetTargetURLReturnValue = "";

	public static void setExpectedAuthenticationReturnValue(boolean aValue) {
		expectedAuthenticationReturnValue = aValue;
	}

	public static void setExpectedGetTargetURLReturnValue(String aURL) {
		expectedGetTargetURLReturnValue = aURL;
	}

	public MockSecurityLogonImpl() {
		super();
	}

	public String getTargetURL(HttpServletRequest aRequest,
			HttpServletResponse aResponse) {

		return expectedGetTargetURLReturnValue;
	}

	public boolean authenticate(java.lang.String login,
			java.lang.String password, HttpServletRequest aRequest,
			HttpServletResponse aResponse) {

		// Login, password, request and response are all ignored.
		return expectedAuthenticationReturnValue;
	}

	public void logout(HttpServletRequest aRequest,
			HttpServletResponse aResponse) {
	}

	public void logoutKeepSession(HttpServletRequest aRequest,
			HttpServletResponse aResponse) {
	}

}
