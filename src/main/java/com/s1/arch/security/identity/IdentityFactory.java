package com.s1.arch.security.identity;

import java.util.List;

import com.s1.arch.exception.S1Exception;
import com.s1.arch.persistence.connection.ConnectionFactory;
import com.s1.arch.security.principal.PrincipalException;
import com.s1.arch.utilities.ObjectId;

/**
 * Finds identities in the registry database (table arc_identity).
 */
public class IdentityFactory {

    private static final IdentityFactory INSTANCE = new IdentityFactory();

    public static IdentityFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The identity of a principal on a channel.
     *
     * @throws PrincipalException when the principal has none there, or it cannot be read
     */
    public Identity findByChannelAndPrincipalName(String channelName, String principalName)
        throws PrincipalException {
        List<String[]> rows;
        try {
            rows = ConnectionFactory.select("SELECT i.oid FROM arc_identity i"
                + " JOIN arc_channel c ON c.oid = i.channel_oid"
                + " JOIN arc_principal p ON p.oid = i.principal_oid"
                + " WHERE c.name = ? AND p.logon_name = ?", channelName, principalName);
        } catch (S1Exception e) {
            throw new PrincipalException(e.getMessage(), e);
        }
        if (rows.isEmpty()) {
            throw new PrincipalException("No identity for " + principalName + " on channel " + channelName);
        }
        return new Identity(new IdentityValue(new ObjectId(rows.get(0)[0])));
    }
}
