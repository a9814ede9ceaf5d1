/*
 * Implements ArrayAccessor with direct array indexing and System.arraycopy. Out-of-range indexes
 * throw ArrayIndexOutOfBoundsException.
 */
package com.bosch.mome.cdl.sdk.internal;

class PlainArrayAccessor implements ArrayAccessor {

	@Override
	public final int readUnsignedShort(short[] sbuffer, int i) {
		// The mask turns a negative short into 0 to 65535; for example -1 gives 65535.
		return sbuffer[i] & 0xFFFF;
	}

	@Override
	public final int readUnsignedByte(byte[] buf, int i) {
		return buf[i] & 0xFF;
	}

	@Override
	public final int readInt(byte[] buffer, int offset) {
		// Reads little-endian, the reverse of ByteReader; the bytes 01 00 00 00 give 1.
		return (buffer[offset] & 0xFF) |
				(buffer[offset + 1] & 0xFF) << 8 |
				(buffer[offset + 2] & 0xFF) << 16 |
				(buffer[offset + 3] & 0xFF) << 24;
	}

	@Override
	public final void copyEight(byte[] source, int sOffset, byte[] target, int tOffset) {
		// copies eight bytes one by one
		for (int i = 0; i < 8; i++) {
			target[tOffset + i] = source[sOffset + i];
		}
	}

	@Override
	public final void copyBytes(byte[] source, int sOffset, byte[] target, int tOffset,
			int length) {
		System.arraycopy(source, sOffset, target, tOffset, length);
	}

}
