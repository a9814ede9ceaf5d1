/*
 * Wraps one SQLite database handle that reset opens through DatabaseLoader and close releases, and
 * hands out RawQueryStatement objects over it. openChannel looks the SQL up in the properties by
 * id before delegating to findChannel. Both throw SqlException while the handle is null.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.Properties;

import lombok.SneakyThrows;

/**
 * Session over a content database opened with Android's SQLite: reset copies it from the assets
 * or the class path into the app's database folder (or takes the one already there) and opens it
 * read-only. The properties map query ids to SQL text.
 */
public class SqliteQueryDatabase implements Session {

    private final Context context;
    private final String name;
    private final Properties queries;
    SQLiteDatabase database;

    public SqliteQueryDatabase(Context context, String name, Properties queries) {
        this.context = context;
        this.name = name;
        this.queries = queries;
    }

    /**
     * SneakyThrows lets the checked SqlException leave a method whose interface declares no
     * exception.
     */
    @Override
    @SneakyThrows
    public void reset() {
        // Closing first keeps a repeated reset from leaving the earlier handle open.
        close();
        try {
            database = DatabaseLoader.openDatabase(context, name);
        } catch (IOException e) {
            throw new SqlException("Could not open database " + name, e);
        }
    }

    @Override
    public ServiceCall openChannel(String queryId) throws SqlException {
        if (database == null) {
            throw new SqlException("DB is not open. Call open before creating statements");
        }
        String sql = queries.getProperty(queryId);
        // An id mapped to empty text counts as missing, just like an absent id.
        if (sql == null || sql.equals("")) {
            throw new SqlException("Query with ID '" + queryId + "' not found");
        }
        return findChannel(sql);
    }

    @Override
    @SneakyThrows
    public ServiceCall findChannel(String sql) {
        if (database == null) {
            throw new SqlException("DB is not open. Call open before creating statements");
        }
        return new RawQueryStatement(this, sql);
    }

    @Override
    public void close() {
        if (database != null) {
            database.close();
            // Nulling the handle makes a second close do nothing, and makes statement requests
            // throw until the next reset.
            database = null;
        }
    }
}
