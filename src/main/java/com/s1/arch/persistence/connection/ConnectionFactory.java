package com.s1.arch.persistence.connection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.s1.arch.exception.S1Exception;

import org.grnds.facility.factory.GrndsFactory;
import org.grnds.facility.factory.GrndsFactoryException;
import org.grnds.facility.log.GrndsLogger;

/**
 * Hands out the database connection of the current thread: the first use opens one through the
 * factory name EP_DB_Direct, and it stays bound to the thread until released (DBConnectionFilter
 * releases it after each request).
 */
public class ConnectionFactory {

    /** The factory name of a new, direct database connection. */
    public static final String DIRECT_CONNECTION = "EP_DB_Direct";

    private static final ThreadLocal<Connection> CONNECTION = new ThreadLocal<Connection>();

    /**
     * The connection of the current thread, opened on first use.
     *
     * @throws S1Exception when no connection can be opened
     */
    public static Connection getConnection() throws S1Exception {
        Connection conn = CONNECTION.get();
        if (conn == null) {
            try {
                conn = (Connection) GrndsFactory.produce(DIRECT_CONNECTION);
            } catch (GrndsFactoryException e) {
                throw new S1Exception(e.getMessage(), e);
            }
            CONNECTION.set(conn);
        }
        return conn;
    }

    /** Closes the connection of the current thread, if it has one. */
    public static void releaseConnection() {
        Connection conn = CONNECTION.get();
        CONNECTION.remove();
        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException e) {
                GrndsLogger.getLogger("cs.system.logger").warning("Error closing connection: " + e);
            }
        }
    }

    /**
     * Runs a query on the thread's connection with the given values as its parameters.
     *
     * @return the rows, each column as text
     * @throws S1Exception when the query fails
     */
    public static List<String[]> select(String sql, Object... values) throws S1Exception {
        try {
            PreparedStatement statement = getConnection().prepareStatement(sql);
            try {
                for (int i = 0; i < values.length; i++) {
                    statement.setObject(i + 1, values[i]);
                }
                ResultSet rs = statement.executeQuery();
                List<String[]> rows = new ArrayList<String[]>();
                while (rs.next()) {
                    String[] row = new String[rs.getMetaData().getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = rs.getString(i + 1);
                    }
                    rows.add(row);
                }
                return rows;
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new S1Exception("Query failed: " + sql, e);
        }
    }
}
