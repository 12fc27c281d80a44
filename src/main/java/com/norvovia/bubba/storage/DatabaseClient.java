package com.norvovia.bubba.storage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Controls a current connection to the MySQL database.
 */
public class DatabaseClient implements AutoCloseable {

    private Connection connection;
    /**
     * Starts at construction and is refreshed only by queries that succeed; the idle monitor
     * compares against it.
     */
    private long idleTime = System.currentTimeMillis();
    /**
     * True means getFreeDatabaseClient may hand this client out.
     */
    private boolean isFree = true;

    /**
     * Description: Execute a current query to the database using the current
     * prepared connection returning false if an error occurr.
     */
    public boolean executeNonQuery(String query, Object... params) {
        try (PreparedStatement preparedStatement = this.connection.prepareStatement(query)) {
            // With varargs, params is null only when a caller passes null explicitly; no arguments
            // give an empty array.
            if (params != null)
                parseValues(preparedStatement, params);

            preparedStatement.execute();

            idleTime = System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Description: Execute a current query to the database using the current
     * prepared connection and gets a current resultset that contains information
     * from the database.
     */
    public ResultSet executeResultSet(String query, Object... params) {
        try {

            PreparedStatement preparedStatement = this.connection.prepareStatement(query);

            if (params != null) {
                parseValues(preparedStatement, params);
            }

            ResultSet resultSet = preparedStatement.executeQuery();
            // The statement closes with the result set, which the caller closes.
            preparedStatement.closeOnCompletion();
            idleTime = System.currentTimeMillis();
            return resultSet;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Callers must expect null whenever the query fails.
        return null;
    }

    /**
     * JDBC parameter indexes start at 1. Values that are not String, Integer or Boolean (including
     * null) set nothing but still use an index: for ("a", 5L, true), only parameters 1 and 3 are
     * set.
     */
    private void parseValues(PreparedStatement preparedStatement, Object... params) throws Exception {
        int count = 1;
        for (Object obj : params) {
            if (obj instanceof String) {
                preparedStatement.setString(count, (String) obj);
            } else if (obj instanceof Integer) {
                preparedStatement.setInt(count, (Integer) obj);
            } else if (obj instanceof Boolean) {
                preparedStatement.setBoolean(count, (Boolean) obj);
            }
            count++;
        }
    }

    /**
     * Description: Prepare this current connection with a connection pool.
     */
    public void prepareConnection(Connection connection) {
        this.connection = connection;
        // Taking a new connection also marks the client as busy.
        this.isFree = false;
    }

    /**
     * Marks this client as in use while keeping its current open connection.
     */
    public void markInUse() {
        this.isFree = false;
    }

    /**
     * Description: Sets the current connection to a state that the connection
     * can be reused and also closes if the database needs to be closed.
     */
    public void leaveConnection(boolean closeConnection) {
        try {
            if (closeConnection)
                this.connection.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The client is freed even when closing the connection throws.
        this.isFree = true;
    }

    /**
     * Lets try-with-resources return the client to the pool while keeping its connection open.
     */
    @Override
    public void close() throws Exception {
        leaveConnection(false);
    }

    public long getIdleTime() {
        return this.idleTime;
    }

    public boolean getIsFree() {
        return this.isFree;
    }

    public boolean getIsConnectionClosed() throws Exception {
        // A client that never got a connection counts as closed, so it gets a new one when it is
        // handed out.
        if (this.connection == null)
            return true;

        return this.connection.isClosed();
    }
}
