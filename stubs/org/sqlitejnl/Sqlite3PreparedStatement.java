/*
 * Stand-in for org.sqlitejnl.Sqlite3PreparedStatement, the SQLite wrapper's prepared statement,
 * which cannot be had here. It hands on to Android's SQLite: the query runs on the first step (or
 * column question) with the bound values, keeping their types; binding again, or a step after the
 * last row, starts it afresh, as sqlite3_step does after a reset.
 */
package org.sqlitejnl;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQuery;

import java.util.ArrayList;
import java.util.List;

public class Sqlite3PreparedStatement {

    public enum Result {
        ROW, DONE
    }

    public enum ColumnType {
        INTEGER, FLOAT, TEXT, BLOB, NULL
    }

    private final SQLiteDatabase database;
    private final String sql;
    private final List<Object> arguments = new ArrayList<Object>();
    private Cursor cursor;

    Sqlite3PreparedStatement(SQLiteDatabase database, String sql) {
        this.database = database;
        this.sql = sql;
    }

    private void bind(int index, Object value) {
        closeCursor();
        while (arguments.size() < index) {
            arguments.add(null);
        }
        arguments.set(index - 1, value);
    }

    public void bindInt(int index, int value) throws DatabaseException {
        bind(index, Long.valueOf(value));
    }

    public void bindLong(int index, long value) throws DatabaseException {
        bind(index, value);
    }

    public void bindDouble(int index, double value) throws DatabaseException {
        bind(index, value);
    }

    public void bindString(int index, String value) throws DatabaseException {
        bind(index, value);
    }

    public void bindBlob(int index, byte[] value) throws DatabaseException {
        bind(index, value);
    }

    private Cursor cursor() throws SQLiteException {
        if (cursor == null) {
            cursor = database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                        SQLiteQuery query) {
                    for (int i = 0; i < arguments.size(); i++) {
                        Object value = arguments.get(i);
                        if (value == null) {
                            query.bindNull(i + 1);
                        } else if (value instanceof Long) {
                            query.bindLong(i + 1, (Long) value);
                        } else if (value instanceof Double) {
                            query.bindDouble(i + 1, (Double) value);
                        } else if (value instanceof byte[]) {
                            query.bindBlob(i + 1, (byte[]) value);
                        } else {
                            query.bindString(i + 1, (String) value);
                        }
                    }
                    return new SQLiteCursor(driver, editTable, query);
                }
            }, sql, null, null);
        }
        return cursor;
    }

    public Result step() throws DatabaseException {
        try {
            if (cursor().moveToNext()) {
                return Result.ROW;
            }
            closeCursor();
            return Result.DONE;
        } catch (SQLiteException e) {
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    public int columnCount() {
        return cursor().getColumnCount();
    }

    public String columnName(int index) {
        return cursor().getColumnName(index);
    }

    public ColumnType columnType(int index) throws DatabaseException {
        try {
            switch (cursor().getType(index)) {
            case Cursor.FIELD_TYPE_INTEGER:
                return ColumnType.INTEGER;
            case Cursor.FIELD_TYPE_FLOAT:
                return ColumnType.FLOAT;
            case Cursor.FIELD_TYPE_STRING:
                return ColumnType.TEXT;
            case Cursor.FIELD_TYPE_BLOB:
                return ColumnType.BLOB;
            default:
                return ColumnType.NULL;
            }
        } catch (RuntimeException e) {
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    public int columnInt(int index) throws DatabaseException {
        try {
            return cursor().getInt(index);
        } catch (RuntimeException e) {
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    public String columnString(int index) throws DatabaseException {
        try {
            return cursor().getString(index);
        } catch (RuntimeException e) {
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    public byte[] columnBlob(int index) throws DatabaseException {
        try {
            return cursor().getBlob(index);
        } catch (RuntimeException e) {
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    private void closeCursor() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    public void close() {
        closeCursor();
    }
}
