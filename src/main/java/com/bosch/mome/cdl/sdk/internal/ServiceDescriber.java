/*
 * Declares one operation that builds Response2 entries from an id, answer text, extended data and
 * names.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface ServiceDescriber {

	public Response2[] describeServices(int id, String answer, DataMap extendedDataSet, String[] fm)
			throws DtcException;
	
}
