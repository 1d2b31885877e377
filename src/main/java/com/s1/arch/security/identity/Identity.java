package com.s1.arch.security.identity;

/**
 * An identity of the registry: a principal as it is known on a channel.
 */
public class Identity {

    private final IdentityValue value;

    public Identity(IdentityValue value) {
        this.value = value;
    }

    /** The value form of the identity, an IdentityValue. */
    public Object toValue() {
        return value;
    }
}
