/*
 * Holds a request name set by the constructor and an alternative label left null.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DtcRequest {
	String name;
	String altLabel;

	public DtcRequest(String label) {
		this.name = label;
	}

}
