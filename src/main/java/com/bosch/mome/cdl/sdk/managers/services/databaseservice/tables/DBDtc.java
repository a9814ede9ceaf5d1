/*
 * Caches diagnostic trouble codes in the SQLite table dtc, one row per Dtc, with the code as a
 * searchable column and the whole object as Gson JSON that reads are rebuilt from.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bosch.mome.cdl.sdk.internal.SerializationModule;
import com.bosch.mome.cdl.sdk.model.carhealth.Dtc;

import java.util.ArrayList;

public class DBDtc {

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE dtc (id INTEGER PRIMARY KEY AUTOINCREMENT, code CHAR, json CHAR); ");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS dtc");
    }

    /**
     * Clears all rows but keeps the table; returns the number removed.
     */
    public static long deleteAll(SQLiteDatabase db) {
        return db.delete("dtc", null, null);
    }

    /**
     * The row id is taken from the Dtc itself, so inserting an id that is already stored fails and
     * SQLite's insert returns -1.
     */
    public static long insert(SQLiteDatabase db, Dtc dtc) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", dtc.getDtcId());
        contentValues.put("code", dtc.getCode());
        contentValues.put("json", SerializationModule.DATA_BASE_GSON.toJson(dtc));
        return db.insert("dtc", null, contentValues);
    }

    /**
     * A null code leaves the where clause empty, so every cached DTC is returned; otherwise only
     * exact code matches are. Returns null rather than an empty list when nothing matches.
     */
    public static ArrayList<Dtc> getByCode(SQLiteDatabase db, String code) {
        ArrayList<Dtc> list = null;
        String where = "";

        if (code != null) {
            where += "code = ?";
        }

        Cursor cursor = db.query("dtc", null, where, code != null ? new String[]{code} : null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                list = new ArrayList<>(cursor.getCount());
                do {
                    Dtc dtc = SerializationModule.DATA_BASE_GSON.fromJson(cursor.getString(cursor.getColumnIndex("json")), Dtc.class);
                    list.add(dtc);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return list;
    }

}
