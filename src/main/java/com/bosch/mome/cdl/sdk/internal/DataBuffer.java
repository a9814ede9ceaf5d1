/*
 * Subclass of ByteBuffer2 that only forwards each constructor's arguments to the matching
 * ByteBuffer2 constructor and adds nothing else.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * The byte buffer under the name the link and engine classes use; all behaviour is ByteBuffer2's.
 */
public class DataBuffer extends ByteBuffer2 {

	public DataBuffer() {
		super();
	}

	public DataBuffer(int capacity) {
		super(capacity);
	}

	public DataBuffer(byte[] bytes) {
		super(bytes);
	}

	public DataBuffer(byte[] bytes, int position, int length) {
		super(bytes, position, length);
	}

	public DataBuffer(String hex) {
		super(hex);
	}
}
