/*
 * Immutable holder of an affiliate's object id, affiliate id and name. The constructor sets the
 * three fields once, and the getters only read them back. Being Serializable lets it be kept as a
 * session attribute.
 */
package com.s1.arch.utilities;

import java.io.Serializable;

/**
 * The affiliate a user works for, as kept in the session.
 */
public class AffiliateInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ObjectId affiliateOid;
    private final String affiliateId;
    private final String affiliateName;

    public AffiliateInfo(ObjectId affiliateOid, String affiliateId, String affiliateName) {
        this.affiliateOid = affiliateOid;
        this.affiliateId = affiliateId;
        this.affiliateName = affiliateName;
    }

    public ObjectId getAffiliateOid() {
        return affiliateOid;
    }

    public String getAffiliateId() {
        return affiliateId;
    }

    public String getAffiliateName() {
        return affiliateName;
    }
}
