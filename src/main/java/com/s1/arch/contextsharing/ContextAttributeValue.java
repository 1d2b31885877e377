package com.s1.arch.contextsharing;

import java.io.Serializable;

import com.s1.arch.security.identity.IdentityValue;

/**
 * A shared session or thread-context attribute: its category, name, serialized value and the
 * identity of the user who shares it.
 */
public class ContextAttributeValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String name;
    private IdentityValue identity;
    private byte[] value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public IdentityValue getIdentity() {
        return identity;
    }

    public void setIdentity(IdentityValue identity) {
        this.identity = identity;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }
}
