/*
 * DataAccessException subtype built from a message alone.
 */
package com.bosch.mome.cdl.sdk.internal;

public class TaggedRequest extends DataAccessException {

	public TaggedRequest(String message) {
		super(message);
	}

}
