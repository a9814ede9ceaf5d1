/*
 * Declares a content database connection; in SqliteQueryDatabase, reset must come before
 * openChannel or findChannel, and close releases the database.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A connection to one content database: reset (re)opens it, openChannel prepares one of the
 * named queries, findChannel prepares the given SQL, close releases it.
 */
public interface Session {

    void reset();

    ServiceCall openChannel(String queryId) throws SqlException;

    ServiceCall findChannel(String sql);

    void close();
}
