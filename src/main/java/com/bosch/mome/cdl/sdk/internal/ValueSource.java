package com.bosch.mome.cdl.sdk.internal;

/**
 * Path to retrieve values from.
 */
public interface ValueSource {
	/**
	 * Returns the locator from which the values for this source are read.
	 */
	ResourceLocator getValue(); 
}
