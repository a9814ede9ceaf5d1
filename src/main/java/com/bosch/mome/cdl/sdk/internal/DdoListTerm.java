/*
 * Abstract payload type whose toString prints a fixed label without fields.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class DdoListTerm extends AbstractPayload {

	@Override
	public String toString() {
		return "DDOListTerm []";
	}
}
