package com.bosch.mome.cdl.sdk.internal;

/**
 * Checked exception for database failures, optionally carrying the underlying SqlException as its
 * cause.
 */
public class DatabaseException2 extends Exception {

	/**
	 * 
	 * @param message
	 *            message
	 */
	public DatabaseException2(String message) {
		super(message);
	}

	/**
	 * 
	 * @param message
	 * 
	 * @param e
	 *            sql exception
	 */
	public DatabaseException2(String message, SqlException e) {
		super(message, e);
	}

}
