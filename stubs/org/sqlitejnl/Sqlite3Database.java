/*
 * Stand-in for org.sqlitejnl.Sqlite3Database, the SQLite wrapper the diagnosis engine reads its
 * content databases with, which cannot be had here. It hands on to Android's SQLite
 * (android.database.sqlite), which reads the same database files.
 */
package org.sqlitejnl;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class Sqlite3Database {

    public enum OpenMode {
        READONLY(SQLiteDatabase.OPEN_READONLY),
        READWRITE(SQLiteDatabase.OPEN_READWRITE);

        final int flags;

        OpenMode(int flags) {
            this.flags = flags;
        }
    }

    private SQLiteDatabase database;

    public void open(String path, OpenMode mode) throws DatabaseException {
        try {
            database = SQLiteDatabase.openDatabase(path, null, mode.flags | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLiteException e) {
            throw new DatabaseException("Could not open " + path + ": " + e.getMessage(), e);
        }
    }

    public Sqlite3PreparedStatement createPreparedStatement(String sql) throws DatabaseException {
        if (database == null) {
            throw new DatabaseException("Database is not open");
        }
        try {
            // Compiling checks the SQL at once, as sqlite3_prepare does.
            database.compileStatement(sql).close();
        } catch (SQLiteException e) {
            throw new DatabaseException(e.getMessage(), e);
        }
        return new Sqlite3PreparedStatement(database, sql);
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
