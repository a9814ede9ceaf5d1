package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a read-only SQLite database into the app's files/databases folder and opens it. The
 * private constructor prevents instances.
 */
public final class DatabaseLoader
{
    private static Logger log = LoggerFactory.getLogger(DatabaseLoader.class);

    private DatabaseLoader()
    {
    }

    /**
     * Sources are tried in order: assets, then the classpath, then a file already in the folder. A
     * successful copy overwrites the stored file on every call. IOException is thrown only when no
     * source works and no file exists.
     */
    protected static SQLiteDatabase openDatabase(Context context, String filename) throws IOException
    {
        File datadir = new File(context.getFilesDir(), "databases");
        if (!datadir.exists())
        {
            // Create the databases folder
            datadir.mkdirs();
        }

        File dbfile = new File(datadir, filename);

        boolean copied = false;

        dbfile.exists();

        // Try to copy database from assets folder
        if (!copied)
        {
            try
            {
                // Any IOException here, including a missing asset, falls through to the classpath
                // attempt.
                InputStream myInput = context.getAssets().open(filename);
                dbfile.createNewFile();
                copyOrRemove(dbfile, myInput);
                copied = true;
                log.error("Copied from Assets: {}", filename);
            }
            catch (IOException e)
            {
                // Ignore
            }
        }

        // Try to copy database from classpath
        if (!copied)
        {
            try
            {
                // The leading slash resolves the name from the classpath root, not from
                // DatabaseLoader's package. A null stream means the resource was not found.
                InputStream myInput = DatabaseLoader.class.getResourceAsStream("/" + filename);
                if (myInput != null)
                {
                    dbfile.createNewFile();
                    copyOrRemove(dbfile, myInput);
                    copied = true;
                    log.error("Copied from Classpath: {}", filename);
                }
            }
            catch (IOException e)
            {
                // Ignore
            }
        }

        // Try to use whatever is in datadir already
        if (!copied)
        {
            if (dbfile.exists())
            {
                log.error("Using from datadir without copy: {}", filename);
            }
            else
            {
                throw new IOException("No database available at datadir");
            }
        }

        // Opened read-only, so the copied file is never written. The LOCALIZED collator is not
        // created.
        return SQLiteDatabase.openDatabase(dbfile.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Same folder as openDatabase uses; it is created on demand.
     */
    public static File getDatabaseDir(Context context)
    {
        File datadir = new File(context.getFilesDir(), "databases");
        if (!datadir.exists())
        {
            datadir.mkdirs();
        }
        return datadir;
    }

    /**
     * A copy that fails part-way leaves no file behind, since a partly written file is not a
     * usable database.
     */
    private static void copyOrRemove(File dbfile, InputStream srcStream) throws IOException
    {
        try
        {
            copyStream(dbfile, srcStream);
        }
        catch (IOException e)
        {
            dbfile.delete();
            throw e;
        }
    }

    @SuppressWarnings("resource")
    private static void copyStream(File dbfile, InputStream srcStream) throws IOException
    {
        // FileOutputStream truncates an existing file, so a shorter source leaves no stale
        // trailing bytes.
        OutputStream outStream = new FileOutputStream(dbfile);
        // Transfer bytes from the inputFile to the outputFile
        byte[] buffer = new byte[100 * 1024];
        int count;
        long totalWrittenCount = 0;
        // InputStream.read with a non-empty buffer returns -1 at the end, never 0, so "> 0" ends
        // the loop only at end of stream.
        while ((count = srcStream.read(buffer)) > 0)
        {
            outStream.write(buffer, 0, count);
            totalWrittenCount += count;
        }
        outStream.flush();
        outStream.close();
        srcStream.close();

        // Compares the closed file's length with the bytes copied, to catch a short write such as
        // a full disk.
        if (dbfile.length() != totalWrittenCount)
        {
            throw new IOException("File size differs from bytes written to SD card");
        }
    }
}
