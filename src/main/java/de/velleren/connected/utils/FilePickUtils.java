/*
 * Turns a picture's uri into a file-system path. A file uri gives its own path; for a content uri
 * the content resolver is asked for the media data column of the first row.
 */
package de.velleren.connected.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path of a picked or captured picture.
 */
public final class FilePickUtils {

    private FilePickUtils() {
    }

    /**
     * A file: uri gives its path; a content: uri the media store's data column; null when the
     * uri is null or the path can't be found.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (IllegalArgumentException | SecurityException e) {
                // A provider that rejects the column or the caller's permission yields null
                // instead of an exception, and the finally block still closes the cursor on every
                // path out.
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
