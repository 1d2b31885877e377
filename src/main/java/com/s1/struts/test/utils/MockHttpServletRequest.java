/*
 * Request for tests built on DummyHttpServletRequest, keeping session, parameters and attributes
 * in memory so they can be set before the code under test reads them. Parameters are stored as
 * string arrays, and the single-value setter wraps its value in a one-element array.
 */
package com.s1.struts.test.utils;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class MockHttpServletRequest extends DummyHttpServletRequest {
    private HttpSession         _session;
    private String              _header;
    private Hashtable           _parameters = new Hashtable();
    private Map                 _attributes = new HashMap();
    private Hashtable           _headers    = new Hashtable();

    /**
     * Defaults to a fresh MockHttpSession and the header value "header".
     */
    public MockHttpServletRequest() {
        this(new MockHttpSession(), "header");
	}

    public MockHttpServletRequest(HttpSession session, String header)
    {
        super();
        _session = session;
        _header = header;
    }

    public String getHeader(String arg0)
    {
        // The same value is returned whatever header name is asked for.
        return _header;
    }

    public HttpSession getSession()
    {
        return _session;
    }
    
    public String getParameter(String key) {
        // Returns the first value of the array, or null when the key is absent or its array is
        // empty; for example after setParameter("a", new String[]{"x","y"}) this gives "x".
        String[] values = (String[])_parameters.get(key);
        if ((values != null) && (values.length > 0))
            return values[0];
        return null; 
    }
    
    public void setParameter(String key, String value) {
        // A null key throws NullPointerException, since Hashtable takes no null keys; a null value
        // is kept inside the array.
        _parameters.put(key, new String[] {value});
    }
    
    public Object getAttribute(String key) {
        return _attributes.get(key);
    }
    
    public void setAttribute(String key, Object value) {
        _attributes.put(key, value);
    }
    
    public String[] getParameterValues(String key) {
        return (String[])_parameters.get(key);
    }
    
    public void setParameter(String key, String[] value) {
        // Replaces any earlier values for the key; a null array throws NullPointerException, as
        // Hashtable takes no null values.
        _parameters.put(key, value);
    }
    
    public Enumeration getParameterNames() {
        return _parameters.keys();
    }
	
    public Enumeration getHeaderNames() {
        return _headers.keys();
    }
}
