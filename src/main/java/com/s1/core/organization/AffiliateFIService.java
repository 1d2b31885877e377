package com.s1.core.organization;

import com.s1.arch.exception.S1Exception;

/**
 * Finds the affiliate financial institutions a person works with (factory name
 * AffiliateFIService).
 */
public interface AffiliateFIService {

    /** The person's default affiliate, or null when they have none. */
    AffiliateFIValue findDefaultAffiliateForPerson(String channelName, String logonId,
        String personClassName) throws S1Exception;

    /** All the person's affiliates; empty when they have none. */
    AffiliateFIValueList findAffiliatesListForPerson(String channelName, String logonId,
        String personClassName) throws S1Exception;
}
