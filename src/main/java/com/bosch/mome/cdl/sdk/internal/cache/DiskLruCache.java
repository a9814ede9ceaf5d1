/*
 * Opens or creates a cache directory and keeps its journal open for appending in US-ASCII. open is
 * the only way to get an instance. It creates a missing directory, then opens the journal in
 * append mode so existing content is kept. It writes the MAGIC header line only when the journal
 * did not exist before.
 */
package com.bosch.mome.cdl.sdk.internal.cache;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * A cache kept in one directory, with a journal file that records what the directory holds. The
 * journal stays open for appending while the cache is open.
 */
public final class DiskLruCache {
    static final String JOURNAL_FILE = "journal";
    static final String MAGIC = "tileCache.DiskLruCache";

    private final File directory;
    Writer journalWriter;

    private DiskLruCache(File directory) {
        this.directory = directory;
    }

    /**
     * Opens the cache in directory, creating the directory and its journal when missing.
     */
    public static DiskLruCache open(File directory) throws IOException {
        // exists() is checked first because mkdirs returns false for a directory that already
        // exists.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        final DiskLruCache cache = new DiskLruCache(directory);
        final File journal = new File(directory, JOURNAL_FILE);
        // This is checked before the stream is opened, since opening creates the file.
        final boolean fresh = !journal.exists();
        cache.journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journal, true),
                Charset.forName("US-ASCII")));
        // A reopened journal is appended to without a second header.
        if (fresh) {
            cache.journalWriter.write(MAGIC + "\n");
            // The flush puts the header into the file at once instead of leaving it in the buffer.
            cache.journalWriter.flush();
        }
        return cache;
    }

    public File getDirectory() {
        return directory;
    }
}
