/*
 * Holds one eagerly created DdoClassRegistry shared by every caller.
 */
package com.bosch.mome.cdl.sdk.internal;

public class SharedStore {

	private static DdoClassRegistry instance = new DdoClassRegistry();

	public static DdoClassRegistry getInstance() {
		return instance;
	}
	
}
