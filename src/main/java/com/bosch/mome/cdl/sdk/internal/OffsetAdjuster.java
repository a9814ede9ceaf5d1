package com.bosch.mome.cdl.sdk.internal;

/**
 * Adjusts outgoing buffers only; responses pass through translate unchanged.
 */
public class OffsetAdjuster implements Transformer{
	
	/**
	 * Package-private; it stays 0 unless same-package code sets it.
	 */
	int offset;
	@Override
	public ByteBuffer2 transform(ByteBuffer2 buffer) {
		// Changes the given buffer in place and returns the same object.
		buffer.insertByte(0, offset);
		return buffer;
	}
	@Override
	public EcuResponse translate(EcuResponse result) {
		return result;
	}

}
