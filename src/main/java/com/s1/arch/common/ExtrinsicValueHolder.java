package com.s1.arch.common;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Base of value objects that carry extrinsic attributes by name besides their own properties.
 */
public class ExtrinsicValueHolder implements Serializable {

    private static final long serialVersionUID = 1L;

    private HashMap tunneledData = new HashMap();

    public Object getProperty(String key) {
        return tunneledData.get(key);
    }

    public void setProperty(String key, Object value) {
        tunneledData.put(key, value);
    }

    /** The attributes by name. */
    public HashMap getTunneledData() {
        return tunneledData;
    }
}
