/*
 * Carries only a message; because it is unchecked, it needs no throws clause on its way out.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Thrown when a table's content cannot be read. Unchecked, as MantabTable catches it around calls
 * that declare nothing.
 */
public class TableException extends RuntimeException {

	public TableException(String message) {
		super(message);
	}
}
