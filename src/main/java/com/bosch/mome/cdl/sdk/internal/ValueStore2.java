/*
 * Contract for a store of named values, read as bytes, integers or strings by name, plus an
 * availability check.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface ValueStore2 {
	boolean isAvailable();

	byte[] getBytes(String name);

	Integer getInteger(String name);

	String getString(String name);
}
