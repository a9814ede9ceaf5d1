/*
 * Adapts an Android Cursor to row-by-row reads. isAvailable steps to the next row and reports
 * whether there is one. The getters read columns of the current row by name and return null for
 * NULL values or when there is no cursor. isAvailable must be called before the first getter so
 * that the cursor is positioned on a row.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.database.Cursor;

public class CursorWrapper implements ValueStore2 {

    private Cursor cursor;
    /**
     * True until the first isAvailable call, which switches stepping from moveToFirst to
     * moveToNext.
     */
    private boolean firstRow;

    public CursorWrapper(Cursor cursor) {
        this.cursor = cursor;
        this.firstRow = true;
    }

    @Override
    public boolean isAvailable() {
        // A null cursor behaves as an empty result: no rows, and every getter returns null.
        if (cursor == null) {
            return false;
        } else {
            boolean result;
            if (firstRow) {
                // the first call positions the cursor on the first row, later calls advance it
                result = cursor.moveToFirst();
            } else {
                result = cursor.moveToNext();
            }
            firstRow = false;
            return result;
        }
    }

    @Override
    public Integer getInteger(String key) {
        if (cursor == null) {
            return null;
        } else {
            int index = cursor.getColumnIndex(key);
            // Checking isNull first lets a NULL column come back as null instead of as a primitive
            // int.
            if (!cursor.isNull(index)) {
                return cursor.getInt(index);
            } else {
                return null;
            }
        }
    }

    @Override
    public String getString(String key) {
        if (cursor == null) {
            return null;
        } else {
            int index = cursor.getColumnIndex(key);
            if (!cursor.isNull(index)) {
                return cursor.getString(index);
            } else {
                return null;
            }
        }
    }

    @Override
    public byte[] getBytes(String key) {
        if (cursor == null) {
            return null;
        } else {
            int index = cursor.getColumnIndex(key);
            if (!cursor.isNull(index)) {
                return cursor.getBlob(index);
            } else {
                return null;
            }
        }
    }
}
