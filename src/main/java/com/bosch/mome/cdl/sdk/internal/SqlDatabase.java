/*
 * Wraps a DiagnosticDatabase after checking that its model version is compatible with the expected
 * one, and closes it through close(). Compatible means the text before the first dot matches. An
 * exact match passes silently, a compatible but different version is logged at debug, and any
 * other version closes the database and throws DatabaseException2. A SqlException while reading
 * the version also closes the database and is rethrown wrapped.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.Closeable;

public class SqlDatabase implements Closeable {
	private Logger log;
	DatabaseQueryAdapter model;
	DiagnosticDatabase database;
	NameFilter compatibleModel;

	
	public SqlDatabase(DiagnosticDatabase db, NameFilter compatibleModel2) throws DatabaseException2 {
		this.log = LoggerFactory.getLogger(getClass());
		this.model = null;
		this.database = db;
		try {
			// A null version, or one without a dot, leaves statusOK false and is rejected.
			String dbModelVersion = database.getModelVersion();
			
			// compatible when the major version parts match
			boolean statusOK = false;
			int iDot;
			if (dbModelVersion != null && (iDot = "2.1".indexOf('.')) != -1) {
				String requiredVersion = "2.1".substring(0, iDot);
				if ((iDot = dbModelVersion.indexOf('.')) != -1) {
					String versionFromDb = dbModelVersion.substring(0, iDot);
					// An empty major part, as in a version starting with a dot, is never
					// compatible.
					if (requiredVersion.length() == 0 || versionFromDb.length()==0) {
						statusOK = false;
					} else {
						if (requiredVersion.equals(versionFromDb)) {
							statusOK = true;
						} else {
							statusOK = false;
						}
					}
				}
			}
			
			if (!statusOK) {
				StringBuffer buffer = new StringBuffer("Incompatible model version of DB!");
				buffer.append(" Expected: v");
				buffer.append("2.1");
				buffer.append(" but found v");
				buffer.append(dbModelVersion);
				log.warn(buffer.toString());
				
				// The database is closed before throwing, so a failed constructor leaves no open
				// handle.
				database.close();
				throw new DatabaseException2(buffer.toString());
				
			} else {
				if(!"2.1".equals(dbModelVersion)) {
					StringBuffer buffer = new StringBuffer("Model version in DB is different from runtime but compatible. Using DB in compatibility mode.");
					buffer.append(" Expected: v");
					buffer.append("2.1");
					buffer.append(" but found v");
					buffer.append(dbModelVersion);
					log.debug(buffer.toString());
				}
			}
			compatibleModel = compatibleModel2;
		} catch (SqlException e) {
			database.close();
			if (log.isInfoEnabled()) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("Cannot determine model version due to SQL Exception!").append(" ");
				buffer.append(e.getMessage());
				log.info(buffer.toString(), e);
			}
			throw new DatabaseException2("Cannot determine model version due to SQL Exception!", e);
		}
	}
	
	/**
	 * Without a filter, an AcceptAllNameFilter is used.
	 */
	public SqlDatabase(DiagnosticDatabase db) throws DatabaseException2 {
		this(db, new AcceptAllNameFilter());
	}
	
	
	
	@Override
	public void close() {		
		database.close();
	}

}
