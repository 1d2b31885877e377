/*
 * Looks up a channel by name with one parameterized select on arc_channel and wraps the oid column
 * in a channel value, or returns null when no row matches.
 */
package com.s1.arch.channel;

import java.util.List;

import com.s1.arch.exception.S1Exception;
import com.s1.arch.persistence.connection.ConnectionFactory;
import com.s1.arch.utilities.ObjectId;

/**
 * The channel service over the registry database (table arc_channel).
 */
public class ConcreteChannelService implements ChannelService {

    public ChannelValue findByName(String name) throws S1Exception {
        List<String[]> rows = ConnectionFactory.select("SELECT oid FROM arc_channel WHERE name = ?", name);
        // When several rows share the name, only the first row's oid is used.
        return rows.isEmpty() ? null : new ConcreteChannelValue(new ObjectId(rows.get(0)[0]));
    }
}
