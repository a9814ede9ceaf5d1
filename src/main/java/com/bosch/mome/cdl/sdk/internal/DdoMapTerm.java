/*
 * Abstract payload whose toString returns the fixed text "DDOMapTerm []" regardless of state.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class DdoMapTerm extends AbstractPayload {

	@Override
	public String toString() {
		return "DDOMapTerm []";
	}

}
