/*
 * Supplies the four-argument encode for struct encoders by delegating to the five-argument form
 * with a null context.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class AbstractStructEncoder implements RequestEncoder {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void encode(ByteBuffer2 buffer, int bitOffset, IntegerValue source, ParamTree data) throws DiagnosticException4 {
		encode(buffer, bitOffset, source, data, null);
	}
}
