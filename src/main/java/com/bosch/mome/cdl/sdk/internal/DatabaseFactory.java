package com.bosch.mome.cdl.sdk.internal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Factory for creating the database.
 */
public final class DatabaseFactory {

    /**
     * Static factory only; it cannot be instantiated.
     */
    private DatabaseFactory() {}

    /**
     * Loads the properties file with the SQL statements and creates a {@link SqlDatabase} object.
     * 
     * @param dir The directory which contains the database.
     * @return the resulting database.
     * @throws DatabaseException2 if the database cannot be created.
     * @throws SqlException thrown in case of errors.
     * @throws IOException in case of I/O errors.
     */
    public static SqlDatabase create(File dir) throws DatabaseException2, SqlException, IOException {
        // The name filter accepts every key.
        return new SqlDatabase(new CachedSqlSource(new SqlStatementSource(dir, loadStatements())), new NameFilter() {
            @Override
            public final boolean isSupported(String key) {
                return true;
            }
        });
    }

    /**
     * Reads the statements.sql file which contains the SQL statements for database transactions.
     * 
     * @return a {@link Properties} object containing the SQL statements.
     * @throws IOException if the properties file cannot be loaded.
     */
    /**
     * Opens a template database (such as a DTC template) the same way as a content database.
     */
    public static SqlDatabase open(File file) throws DatabaseException2, SqlException, IOException {
        return create(file);
    }

    public static Properties loadStatements() throws IOException {
        Properties statements = new Properties();
        InputStream in = null;
        try {
            // Loaded from the classpath root; a missing resource raises an IOException rather than
            // returning an empty set.
            if ((in = DatabaseFactory.class.getResourceAsStream("/statements.sql")) == null) {
                throw new IOException("SQL resources not found: /statements.sql");
            }
            // Parsed in Properties format, so each statement is a key=value entry despite the .sql
            // name.
            statements.load(in);
        } finally {
            // The stream is closed even when loading fails.
            if (in != null) {
                in.close();
            }
        }
        return statements;
    }
}
