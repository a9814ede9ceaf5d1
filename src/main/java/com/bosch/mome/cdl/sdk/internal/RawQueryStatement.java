/*
 * Runs one raw SQL query against the wrapped database and exposes the resulting cursor through a
 * CursorWrapper. A statement holds at most one open cursor. close releases it and clears the
 * field, so the statement can be run again.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.database.Cursor;

/**
 * Used to store the database instance and result
 */

public class RawQueryStatement implements ServiceCall {

	private String sql;
	private SqliteQueryDatabase database;
	private CursorWrapper result;
	private Cursor cursor;

	public RawQueryStatement(SqliteQueryDatabase database, String sql) {
		this.database = database;
		this.sql = sql;
	}

	@Override
	public ValueStore2 invoke() {
		return invokeWith();
	}

	@Override
	public ValueStore2 invokeWith(Object... params) {
		String[] args = new String[params.length];
		// Every parameter is passed as its String.valueOf text, so a null argument is passed as
		// "null".
		for (int i = 0; i < params.length; i++)
			args[i] = String.valueOf(params[i]);
		if (cursor != null)
			throw new IllegalAccessError("Cursor already used");
		cursor = database.database.rawQuery(sql, args);
		result = new CursorWrapper(cursor);
		return result;
	}

	@Override
	public void close() {
		if (cursor != null) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
			cursor = null;
		}
	}
	
}
