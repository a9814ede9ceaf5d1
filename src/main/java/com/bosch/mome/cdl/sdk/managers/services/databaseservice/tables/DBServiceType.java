package com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables;

import android.database.sqlite.SQLiteDatabase;

/**
 * Class that takes care of the Database interactions concerning the 'serviceTypes' table
 */
public class DBServiceType {

    /**
     * Creates the table
     *
     * @param database the database in which the table will be created
     */
    public static void createTable(SQLiteDatabase database) {
        // This class only creates and drops the table. Its layout follows the other tables:
        // timestamp columns plus serialized json.
        String sql = "CREATE TABLE serviceTypes (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "timestampCreated LONG, " +
                "timestampModified LONG, " +
                "timestampDeleted LONG, " +
                "json CHAR" +
                "); ";
        database.execSQL(sql);
    }

    /**
     * Drops the table
     *
     * @param database the database out of which the table will be dropped
     */
    public static void dropTable(SQLiteDatabase database) {
        String sql = "DROP TABLE IF EXISTS serviceTypes";
        database.execSQL(sql);
    }
}
