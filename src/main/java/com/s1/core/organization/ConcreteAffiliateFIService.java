package com.s1.core.organization;

import java.util.List;

import com.s1.arch.exception.S1Exception;
import com.s1.arch.persistence.connection.ConnectionFactory;
import com.s1.arch.utilities.ObjectId;

/**
 * The affiliate service over the registry database (tables cor_affiliate and
 * cor_person_affiliate). The registry holds one kind of person for every channel, so the channel
 * and the person class do not narrow the search.
 */
public class ConcreteAffiliateFIService implements AffiliateFIService {

    private static final String PERSON_AFFILIATES =
        "SELECT a.oid, a.affiliate_id, a.name FROM cor_affiliate a"
        + " JOIN cor_person_affiliate pa ON pa.affiliate_oid = a.oid"
        + " JOIN cor_person p ON p.oid = pa.person_oid"
        + " JOIN arc_principal pr ON pr.oid = p.principal_oid WHERE pr.logon_name = ?";

    public AffiliateFIValue findDefaultAffiliateForPerson(String channelName, String logonId,
        String personClassName) throws S1Exception {
        List<String[]> rows =
            ConnectionFactory.select(PERSON_AFFILIATES + " AND pa.is_default = ?", logonId, Boolean.TRUE);
        return rows.isEmpty() ? null : toValue(rows.get(0));
    }

    public AffiliateFIValueList findAffiliatesListForPerson(String channelName, String logonId,
        String personClassName) throws S1Exception {
        AffiliateFIValueList list = new AffiliateFIValueList();
        for (String[] row : ConnectionFactory.select(PERSON_AFFILIATES + " ORDER BY a.affiliate_id", logonId)) {
            list.add(toValue(row));
        }
        return list;
    }

    private static AffiliateFIValue toValue(String[] row) {
        return new AffiliateFIValue(new ObjectId(row[0]), row[1], row[2]);
    }
}
