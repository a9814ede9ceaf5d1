/*
 * Picks a cache directory when constructed and opens a DiskLruCache in a tileCache subfolder
 * there, but only when more than 10 MB is free there. If there is too little space or the open
 * fails, diskCache stays null. External storage is preferred whenever it is mounted or built in,
 * with the app's internal cache as the fallback.
 */
package com.bosch.mome.cdl.sdk.internal.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class TileCache {

    private static final String TILE_CACHE = "tileCache";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; usable space must be strictly greater than this.
     */
    private static final long FREE_SPACE_THRESHOLD = 10 * 1024 * 1024; // 10MB

    private DiskLruCache diskCache;

    private Context context;

    public TileCache(Context context) {
        this.context = context;
        // create the tile disk cache
        if (diskCache == null || diskCache.journalWriter == null) {
            // Find the dir to save cached tiles
            File dir;
            String value = Environment.getExternalStorageState();
            // Non-removable external storage is chosen even when its state is not MEDIA_MOUNTED;
            // getExternalCacheDir may still return null, which leaves cacheDir null and opens no
            // cache.
            if (Environment.MEDIA_MOUNTED.equals(value) || !Environment.isExternalStorageRemovable()) {
                dir = this.context.getExternalCacheDir();
            } else {
                dir = this.context.getCacheDir();
            }

            File cacheDir = null;
            if (dir != null) {
                cacheDir = new File(dir.getPath() + File.separator + TILE_CACHE);
            }
            if (cacheDir != null) {
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // The number of bytes available to this app on the file system
                if (cacheDir.getUsableSpace() > FREE_SPACE_THRESHOLD) {
                    try {
                        diskCache = DiskLruCache.open(cacheDir);
                    } catch (IOException e) {
                        // A failed open is only logged at debug level with the exception, leaving
                        // diskCache null.
                        Timber.d(e, "initDiskCache");
                    }
                }
            }
        }
    }
}
