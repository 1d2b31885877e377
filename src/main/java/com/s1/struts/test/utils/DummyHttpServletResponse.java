/*
 * Lets code under test write a response without a container: getters give null, 0 or false, and
 * every header, cookie, status, error and redirect call is discarded. getWriter and
 * getOutputStream return null, so code that writes a body fails with a NullPointerException.
 */
package com.s1.struts.test.utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Locale;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * Response stub that sends nothing: every lookup returns null, 0 or false and every change is dropped.
 */
public class DummyHttpServletResponse implements HttpServletResponse {

	public DummyHttpServletResponse() {
		super();
	}

	public String getCharacterEncoding() {
		return null;
	}

	public String getContentType() {
		return null;
	}

	public ServletOutputStream getOutputStream() throws IOException {
		return null;
	}

	public PrintWriter getWriter() throws IOException {
		return null;
	}

	public void setCharacterEncoding(String arg0) {
	}

	public void setContentLength(int arg0) {
	}

	public void setContentLengthLong(long arg0) {
	}

	public void setContentType(String arg0) {
	}

	public void setBufferSize(int arg0) {
	}

	/**
	 * 0 even after setBufferSize, which keeps nothing.
	 */
	public int getBufferSize() {
		return 0;
	}

	public void flushBuffer() throws IOException {
	}

	public void resetBuffer() {
	}

	/**
	 * Stays false even after sendError or sendRedirect, since neither records anything.
	 */
	public boolean isCommitted() {
		return false;
	}

	public void reset() {
	}

	public void setLocale(Locale arg0) {
	}

	public Locale getLocale() {
		return null;
	}

	public void addCookie(Cookie arg0) {
	}

	/**
	 * false for every name, since no header is ever stored.
	 */
	public boolean containsHeader(String arg0) {
		return false;
	}

	/**
	 * Both encode methods and their deprecated twins return null rather than the URL, so links
	 * built from them come out null.
	 */
	public String encodeURL(String arg0) {
		return null;
	}

	public String encodeRedirectURL(String arg0) {
		return null;
	}

	public String encodeUrl(String arg0) {
		return null;
	}

	public String encodeRedirectUrl(String arg0) {
		return null;
	}

	public void sendError(int arg0, String arg1) throws IOException {
	}

	public void sendError(int arg0) throws IOException {
	}

	public void sendRedirect(String arg0) throws IOException {
	}

	public void setDateHeader(String arg0, long arg1) {
	}

	public void addDateHeader(String arg0, long arg1) {
	}

	public void setHeader(String arg0, String arg1) {
	}

	public void addHeader(String arg0, String arg1) {
	}

	public void setIntHeader(String arg0, int arg1) {
	}

	public void addIntHeader(String arg0, int arg1) {
	}

	public void setStatus(int arg0) {
	}

	public void setStatus(int arg0, String arg1) {
	}

	/**
	 * 0 whatever setStatus or sendError received.
	 */
	public int getStatus() {
		return 0;
	}

	/**
	 * Header lookups give null even after setHeader or addHeader, never an empty collection.
	 */
	public String getHeader(String arg0) {
		return null;
	}

	public Collection getHeaders(String arg0) {
		return null;
	}

	public Collection getHeaderNames() {
		return null;
	}

}
