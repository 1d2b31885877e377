/*
 * Lets tests pass a request to code that needs one without running a servlet container. Object
 * results are null, numeric ones 0 and boolean ones false, and void methods ignore their
 * arguments. Code under test that dereferences a result such as getSession(), getLocale() or
 * getParameterMap() therefore fails with a NullPointerException. The class is not final, so a test
 * can subclass it and override only the methods it needs answered.
 */
package com.s1.struts.test.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import javax.servlet.AsyncContext;
import javax.servlet.DispatcherType;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUpgradeHandler;
import javax.servlet.http.Part;

/**
 * Request stub that holds nothing: every lookup returns null, 0 or false and every change is dropped.
 */
public class DummyHttpServletRequest implements HttpServletRequest {

	/**
	 * No fields exist, so instances carry nothing from one call to the next.
	 */
	public DummyHttpServletRequest() {
		super();
	}

	/**
	 * setAttribute drops its value, so an attribute that was just set still reads back as null.
	 */
	public Object getAttribute(String arg0) {
		return null;
	}

	/**
	 * Null rather than an empty enumeration, so a caller looping over names must check first.
	 */
	public Enumeration getAttributeNames() {
		return null;
	}

	public String getCharacterEncoding() {
		return null;
	}

	/**
	 * Any name is accepted without a check, so the declared UnsupportedEncodingException never
	 * occurs.
	 */
	public void setCharacterEncoding(String arg0) throws UnsupportedEncodingException {
	}

	/**
	 * 0 rather than -1, so a reader sees an empty body instead of an unknown length.
	 */
	public int getContentLength() {
		return 0;
	}

	public long getContentLengthLong() {
		return 0;
	}

	public String getContentType() {
		return null;
	}

	public ServletInputStream getInputStream() throws IOException {
		return null;
	}

	/**
	 * Every name answers as an absent parameter would.
	 */
	public String getParameter(String arg0) {
		return null;
	}

	public Enumeration getParameterNames() {
		return null;
	}

	public String[] getParameterValues(String arg0) {
		return null;
	}

	public Map getParameterMap() {
		return null;
	}

	public String getProtocol() {
		return null;
	}

	public String getScheme() {
		return null;
	}

	public String getServerName() {
		return null;
	}

	public int getServerPort() {
		return 0;
	}

	public BufferedReader getReader() throws IOException {
		return null;
	}

	public String getRemoteAddr() {
		return null;
	}

	public String getRemoteHost() {
		return null;
	}

	public void setAttribute(String arg0, Object arg1) {
	}

	public void removeAttribute(String arg0) {
	}

	/**
	 * Null, so locale-dependent code under test must supply its own locale.
	 */
	public Locale getLocale() {
		return null;
	}

	public Enumeration getLocales() {
		return null;
	}

	public boolean isSecure() {
		return false;
	}

	public RequestDispatcher getRequestDispatcher(String arg0) {
		return null;
	}

	public String getRealPath(String arg0) {
		return null;
	}

	public int getRemotePort() {
		return 0;
	}

	public String getLocalName() {
		return null;
	}

	public String getLocalAddr() {
		return null;
	}

	public int getLocalPort() {
		return 0;
	}

	public ServletContext getServletContext() {
		return null;
	}

	/**
	 * Returns null without throwing the declared IllegalStateException, while isAsyncSupported
	 * reports false.
	 */
	public AsyncContext startAsync() throws IllegalStateException {
		return null;
	}

	public AsyncContext startAsync(ServletRequest arg0, ServletResponse arg1) throws IllegalStateException {
		return null;
	}

	public boolean isAsyncStarted() {
		return false;
	}

	public boolean isAsyncSupported() {
		return false;
	}

	public AsyncContext getAsyncContext() {
		return null;
	}

	public DispatcherType getDispatcherType() {
		return null;
	}

	public String getAuthType() {
		return null;
	}

	/**
	 * Null rather than an empty array, so code that loops over cookies needs its own null check.
	 */
	public Cookie[] getCookies() {
		return null;
	}

	public long getDateHeader(String arg0) {
		return 0;
	}

	public String getHeader(String arg0) {
		return null;
	}

	public Enumeration getHeaders(String arg0) {
		return null;
	}

	public Enumeration getHeaderNames() {
		return null;
	}

	public int getIntHeader(String arg0) {
		return 0;
	}

	public String getMethod() {
		return null;
	}

	public String getPathInfo() {
		return null;
	}

	public String getPathTranslated() {
		return null;
	}

	public String getContextPath() {
		return null;
	}

	public String getQueryString() {
		return null;
	}

	public String getRemoteUser() {
		return null;
	}

	public boolean isUserInRole(String arg0) {
		return false;
	}

	public Principal getUserPrincipal() {
		return null;
	}

	public String getRequestedSessionId() {
		return null;
	}

	public String getRequestURI() {
		return null;
	}

	public StringBuffer getRequestURL() {
		return null;
	}

	public String getServletPath() {
		return null;
	}

	/**
	 * Even getSession(true) returns null, so no session is ever created.
	 */
	public HttpSession getSession(boolean arg0) {
		return null;
	}

	public HttpSession getSession() {
		return null;
	}

	public String changeSessionId() {
		return null;
	}

	public boolean isRequestedSessionIdValid() {
		return false;
	}

	public boolean isRequestedSessionIdFromCookie() {
		return false;
	}

	public boolean isRequestedSessionIdFromURL() {
		return false;
	}

	/**
	 * The deprecated spelling answers like isRequestedSessionIdFromURL.
	 */
	public boolean isRequestedSessionIdFromUrl() {
		return false;
	}

	/**
	 * Reports failure without touching the given response.
	 */
	public boolean authenticate(HttpServletResponse arg0) throws IOException, ServletException {
		return false;
	}

	/**
	 * login and logout accept anything and change nothing, so getRemoteUser and getUserPrincipal
	 * stay null.
	 */
	public void login(String arg0, String arg1) throws ServletException {
	}

	public void logout() throws ServletException {
	}

	public Collection getParts() throws IOException, ServletException {
		return null;
	}

	public Part getPart(String arg0) throws IOException, ServletException {
		return null;
	}

	/**
	 * Null for any handler class, and no handler is created.
	 */
	public <T extends HttpUpgradeHandler> T upgrade(Class<T> arg0) throws IOException, ServletException {
		return null;
	}

}
