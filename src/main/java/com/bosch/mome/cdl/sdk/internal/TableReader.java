package com.bosch.mome.cdl.sdk.internal;

/**
 * Turns a record's stored bytes into its content.
 */
public interface TableReader {

	/**
	 * Reads the stored record data into out and returns the number of bytes written there.
	 */
	int read(byte[] data, byte[] out) throws TableException;
}
