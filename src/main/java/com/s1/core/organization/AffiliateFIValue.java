/*
 * Immutable value of an affiliate's object id, affiliate id and name. AffiliateUtility and
 * ConcreteAffiliateFIService build it from query rows, and AffiliateUtility turns it into the
 * AffiliateInfo kept in the session.
 */
package com.s1.core.organization;

import java.io.Serializable;

import com.s1.arch.utilities.ObjectId;

/**
 * An affiliate financial institution.
 */
public class AffiliateFIValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ObjectId objectId;
    private final String affiliateId;
    private final String name;

    public AffiliateFIValue(ObjectId objectId, String affiliateId, String name) {
        this.objectId = objectId;
        this.affiliateId = affiliateId;
        this.name = name;
    }

    public ObjectId getObjectId() {
        return objectId;
    }

    public String getAffiliateId() {
        return affiliateId;
    }

    public String getName() {
        return name;
    }
}
