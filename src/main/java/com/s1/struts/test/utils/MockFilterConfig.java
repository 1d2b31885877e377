/*
 * Filter configuration for tests whose init parameters live in a map that the test fills with
 * putInitParameter and empties with clearInitParameters; filter name, servlet context and the
 * parameter-name enumeration are null.
 */
package com.s1.struts.test.utils;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;

public class MockFilterConfig implements FilterConfig
{
    private Map _params = new HashMap();

    public String getInitParameter(String key)
    {
        // Unknown keys give null; a second put for the same key replaces the earlier value.
        return (String)_params.get(key);
    }

    public void putInitParameter(String key, String value)
    {
        _params.put(key, value);
    }

    public void clearInitParameters()
    {
        _params.clear();
    }

    public String getFilterName()
    {
        return null;
    }

    public ServletContext getServletContext()
    {
        return null;
    }

    public Enumeration getInitParameterNames()
    {
        return null;
    }
}
