/*
 * Wraps a SQLite prepared statement as a row cursor with typed access by column name. Column names
 * are mapped to indexes once, at construction. isAvailable advances to the next row, and the
 * getters read the current row. Every access first checks that this wrapper and its owning
 * DiaxStatement are still open, and SQLite failures are rethrown as SqlException.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;

import lombok.SneakyThrows;

import org.sqlitejnl.DatabaseException;
import org.sqlitejnl.Sqlite3PreparedStatement;

class DiaxResultSet implements ValueStore2 {

    private DiaxStatement statement;
    private Sqlite3PreparedStatement preparedStatement;
    /**
     * Maps each column name to its zero-based index. With duplicate names the last column wins,
     * because later puts overwrite earlier ones.
     */
    private HashMap columnIndexes;

    public DiaxResultSet(DiaxStatement statement, Sqlite3PreparedStatement preparedStatement) {
        columnIndexes = new HashMap();

        this.statement = statement;
        this.preparedStatement = preparedStatement;

        int c = preparedStatement.columnCount();
        for (int i = 0; i < c; i++) {
            columnIndexes.put(this.preparedStatement.columnName(i), i);
        }
    }

    /**
     * Each call performs one step, so calling it twice skips a row. It returns false once the step
     * yields anything other than ROW.
     */
    @Override
    @SneakyThrows
    public boolean isAvailable() {
        try {
            ensureOpen();
            return preparedStatement.step() == Sqlite3PreparedStatement.Result.ROW;
        } catch (DatabaseException e) {
            throw new SqlException("Step failed", e);
        }
    }

    @Override
    @SneakyThrows
    public Integer getInteger(String columnName) {
        try {
            ensureOpen();
            int index = columnIndex(columnName);
            // A SQL NULL column is reported as null instead of being read as an int.
            if (preparedStatement.columnType(index).equals(Sqlite3PreparedStatement.ColumnType.NULL))
                return null;

            return preparedStatement.columnInt(index);
        } catch (DatabaseException e) {
            throw new SqlException("Accessing column failed", e);
        }
    }

    @Override
    @SneakyThrows
    public String getString(String columnName) {
        try {
            ensureOpen();
            int index = columnIndex(columnName);
            if (preparedStatement.columnType(index).equals(Sqlite3PreparedStatement.ColumnType.NULL))
                return null;

            return preparedStatement.columnString(index);
        } catch (DatabaseException e) {
            throw new SqlException("Accessing column failed", e);
        }
    }

    @Override
    @SneakyThrows
    public byte[] getBytes(String columnName) {
        try {
            ensureOpen();
            int index = columnIndex(columnName);
            if (preparedStatement.columnType(index).equals(Sqlite3PreparedStatement.ColumnType.NULL))
                return null;

            return preparedStatement.columnBlob(index);
        } catch (DatabaseException e) {
            throw new SqlException("Accessing column failed", e);
        }
    }

    private int columnIndex(String columnName) throws SqlException {
        ensureOpen();

        Number index = (Integer) columnIndexes.get(columnName);
        if (index == null || index.intValue() < 0)
            throw new SqlException("Column " + columnName + " is unknown");
        else
            return index.intValue();
    }

    private void ensureOpen() throws SqlException {
        // statement.statement is set to null when the owning DiaxStatement is closed, so every
        // result set made from it becomes unusable at that moment.
        if (preparedStatement == null
                || statement == null
                || statement.statement == null)
            throw new SqlException("Statement is closed");
    }
}
