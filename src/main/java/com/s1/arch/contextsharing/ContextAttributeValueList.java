package com.s1.arch.contextsharing;

import java.util.ArrayList;

/**
 * Shared attributes, in the order they were added.
 */
public class ContextAttributeValueList extends ArrayList<ContextAttributeValue> {

    private static final long serialVersionUID = 1L;
}
