/*
 * Base for table-level services that share one Database; subclasses reach SQLite only through
 * getDatabase(), which reads the helper's current writable connection on each call.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDatabaseService {
    private final Database database;

    public BaseDatabaseService(Database database) {
        this.database = database;
    }

    protected SQLiteDatabase getDatabase() {
        return database.writableDatabase;
    }
}
