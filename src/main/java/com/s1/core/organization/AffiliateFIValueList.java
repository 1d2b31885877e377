package com.s1.core.organization;

import java.util.ArrayList;

/**
 * Affiliates found by a query.
 */
public class AffiliateFIValueList extends ArrayList<AffiliateFIValue> {

    private static final long serialVersionUID = 1L;
}
