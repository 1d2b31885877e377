package com.s1.core.affiliate;

import java.util.List;

import com.s1.arch.exception.S1Exception;
import com.s1.arch.log.CSThreadContext;
import com.s1.arch.persistence.connection.ConnectionFactory;
import com.s1.arch.utilities.AffiliateInfo;
import com.s1.arch.utilities.ObjectId;
import com.s1.core.organization.AffiliateFIValue;

/**
 * Affiliate helpers.
 */
public class AffiliateUtility {

    /** The object id of the active affiliate in the thread context, or null when there is none. */
    public static ObjectId getAffiliateOid() {
        AffiliateInfo active = (AffiliateInfo) CSThreadContext.get("active_affiliate");
        return active == null ? null : active.getAffiliateOid();
    }

    /**
     * The default affiliate of the registry database (table cor_affiliate).
     *
     * @throws S1Exception when there is none or it cannot be read
     */
    public static AffiliateFIValue getDefaultAffiliate() throws S1Exception {
        List<String[]> rows = ConnectionFactory.select(
            "SELECT oid, affiliate_id, name FROM cor_affiliate WHERE is_default = ?", Boolean.TRUE);
        if (rows.isEmpty()) {
            throw new S1Exception("No default affiliate");
        }
        String[] row = rows.get(0);
        return new AffiliateFIValue(new ObjectId(row[0]), row[1], row[2]);
    }

    /** The session form of an affiliate. */
    public static AffiliateInfo affiliateFIValueToAffiliateInfoObject(AffiliateFIValue value) {
        return new AffiliateInfo(value.getObjectId(), value.getAffiliateId(), value.getName());
    }
}
