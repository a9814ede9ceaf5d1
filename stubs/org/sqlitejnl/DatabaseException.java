/*
 * Stand-in for org.sqlitejnl.DatabaseException, the SQLite wrapper's error, which cannot be had
 * here. Raised by the stand-in's Sqlite3Database and Sqlite3PreparedStatement.
 */
package org.sqlitejnl;

public class DatabaseException extends Exception {

    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
