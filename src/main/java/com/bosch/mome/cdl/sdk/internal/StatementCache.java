package com.bosch.mome.cdl.sdk.internal;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.sqlitejnl.Sqlite3PreparedStatement;

/**
 * Holds the SQLite prepared statements of the JNLdatabase implementation.
 *
 */
public class StatementCache {

    Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Open prepared statements.
     */
    Set<Sqlite3PreparedStatement> openStatements = Collections.synchronizedSet(new HashSet<Sqlite3PreparedStatement>());

}
