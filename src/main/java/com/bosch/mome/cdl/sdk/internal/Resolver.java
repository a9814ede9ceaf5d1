/*
 * Builds a request buffer from a record and parameter tree, and interprets an ECU response for a
 * record.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface Resolver {
	ByteBuffer2 resolve(ExtendedRecord record, ParamTree activation2) throws DiagnosticException4;
	EcuResult lookup(ExtendedRecord record, EcuResponse response);

}
