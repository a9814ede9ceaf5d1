/*
 * Opens a SQLite file read-only and hands out prepared statements, built either from raw SQL or
 * from SQL looked up by id in a Properties set. reset must run before any statement is created.
 * Each statement is wrapped with a shared tracker, and close uses that tracker to close any
 * statements still open before it closes the database.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.File;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.sqlitejnl.DatabaseException;
import org.sqlitejnl.Sqlite3Database;
import org.sqlitejnl.Sqlite3PreparedStatement;

public class SqlStatementSource implements Session {
    private File file;
    private Properties queries;
    private Sqlite3Database database;
    private Logger logger = LoggerFactory.getLogger(getClass());
    private StatementCache statementTracker = new StatementCache();

    public SqlStatementSource(File source,Properties config) {
        this.file = source;
        this.queries = config;
    }
    
    @Override
    public void reset() {
        // Exceptions from the open, including the wrapping SqlException, are rethrown unchanged
        // through sneakyThrow, since reset declares no exceptions.
        try {
            try {
                // A null or missing file fails here before a new database object is created, so
                // the database field keeps its previous value.
                if (file == null || !file.exists()) {
                    throw new SqlException("DB " + file + " does not exist");
                }

                database = new Sqlite3Database();
                database.open(file.getAbsolutePath(), Sqlite3Database.OpenMode.READONLY);
            }
            catch (DatabaseException e) {
                throw new SqlException("Could not open database", e);
            }
        }
        catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public ServiceCall openChannel(String queryId) throws SqlException {
        if (database == null) {
            throw new SqlException("DB is not open. Call open before creating statements");
        }

        String sql = queries.getProperty(queryId);
        if (sql == null || sql.equals("")) {
            throw new SqlException("Query with ID '" + queryId + "' not found");
        }
        
        return findChannel(sql);
    }
    
    @Override
    public ServiceCall findChannel(String sql) {
        try {
            if (database == null) {
                throw new SqlException("DB is not open. Call open before creating statements");
            }
            
            try {
                Sqlite3PreparedStatement statement = database.createPreparedStatement(sql);
                // Every statement shares statementTracker, which close later reads to find the
                // statements still open.
                return new DiaxStatement(statement, statementTracker);
            }
            catch (DatabaseException e) {
                throw new SqlException(e.getMessage(), e);
            }
        }
        catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }
    
    @Override
    public void close() {

        StatementCache tracker = statementTracker;
        // The open set is copied and then cleared, so the tracker is empty before the leftover
        // statements are closed from the copy.
        Set<Sqlite3PreparedStatement> leakedStatemens = new HashSet<>(tracker.openStatements);
        tracker.openStatements.clear();
        if (leakedStatemens.size() > 0) {
            logger.error("Autoclosing {} statements in db.close cause no statement.close was called",
                         leakedStatemens.size());
            for (Sqlite3PreparedStatement statement:leakedStatemens) {
                statement.close();
            }
        }
        if (database != null) {
            database.close();
        }

        // With database set back to null, later statement requests fail until reset opens the file
        // again. A second call to close skips the database close.
        database = null;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
