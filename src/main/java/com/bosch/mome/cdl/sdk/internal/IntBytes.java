/*
 * Writes an int into an existing array as four big-endian bytes, the order ByteReader.readIntValue
 * reads back.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class IntBytes {

	public static void writeInt(int n, byte[] buffer, int offset) {
		// The unsigned shift followed by the byte cast keeps the eight bits in question; for
		// example 0x01020304 becomes 01 02 03 04 at offset through offset+3.
		buffer[offset] = (byte) (n >>> 24);
		offset = offset + 1;
		buffer[offset] = (byte) (n >>> 16);
		offset = offset + 1;
		buffer[offset] = (byte) (n >>> 8);
		offset = offset + 1;
		buffer[offset] = (byte) n;
	}
	
}
