/*
 * Runs a prepared SQLite statement and tracks it in the owning StatementCache's open-statement set
 * until close.
 */
package com.bosch.mome.cdl.sdk.internal;

import org.sqlitejnl.Sqlite3PreparedStatement;

class DiaxStatement implements ServiceCall {

    private static final Object[] EMPTY_ARGS = new Object[0];

    Sqlite3PreparedStatement statement;
    private StatementCache connection;

    public DiaxStatement(Sqlite3PreparedStatement sqlitePrepateStatement, StatementCache connection) {
        statement = sqlitePrepateStatement;
        this.connection = connection;
        connection.openStatements.add(statement);
    }

    @Override
    public ValueStore2 invoke() {
        return invokeWith(EMPTY_ARGS);
    }

    @Override
    public ValueStore2 invokeWith(Object... args) {
        // Each call rebinds and wraps this same prepared statement, so all result sets from one
        // DiaxStatement share a single cursor.
        StatementBinder.bindArguments(statement, args);
        return new DiaxResultSet(this, statement);
    }

    @Override
    public void close() {
        StatementCache c = connection;
        Sqlite3PreparedStatement s = statement;
        if (!c.openStatements.remove(s)) {
            c.log.trace("Statement was closed two times?! {}", s);
        }
        if (s != null) {
            s.close();
        }
        // Clearing the field makes every DiaxResultSet from this statement fail ensureOpen. A
        // second close finds nothing to remove and only logs a trace.
        statement = null;
    }

    @Override
    public String toString() {
        return "[DiaX Statement: " + statement + "]";
    }
}
