/*
 * Checked exception for SDK failures, built either from a message or from another exception kept
 * as its cause.
 */
package com.bosch.mome.cdl.sdk.internal;

public class SdkException extends Exception {

	public SdkException(String message) {
		super(message);
	}

	public SdkException(Exception e) {
		super(e);
	}

}
