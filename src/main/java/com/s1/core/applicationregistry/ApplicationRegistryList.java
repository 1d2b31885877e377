package com.s1.core.applicationregistry;

import java.util.ArrayList;

/**
 * Registered applications found by a query.
 */
public class ApplicationRegistryList extends ArrayList<ApplicationRegistry> {

    private static final long serialVersionUID = 1L;
}
