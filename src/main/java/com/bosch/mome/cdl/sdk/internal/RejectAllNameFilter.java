/*
 * Name filter that returns false from isSupported for every input, including null.
 */
package com.bosch.mome.cdl.sdk.internal;

public final class RejectAllNameFilter implements NameFilter {

	@Override
	public final boolean isSupported(String variant) {
		return false;
	}

}
