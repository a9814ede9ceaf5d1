/*
 * Reads big-endian values from a byte array through one cursor, position, that starts at 0 and
 * that every read advances by the number of bytes it consumes. Subclasses such as MessageUnpacker
 * use these reads to decode values and may move or read the cursor directly. Reading past the end
 * throws ArrayIndexOutOfBoundsException.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ByteReader {

	protected byte[] buffer;
	protected int position;

	protected ByteReader(byte[] inputData) {
		this.buffer = inputData;
		this.position = 0;
	}

	protected final int readByte() {
		return buffer[position++] & 0xFF;
	}

	/**
	 * Combines two bytes, high byte first; for example 0x01 0x02 gives 258.
	 */
	protected final int readUnsignedShort() {
		int value = 0;
		value |= ((buffer[position++] & 0xFF) << 8);
		value |= (buffer[position++] & 0xFF);
		return value;
	}

	protected final int readIntValue() {
		int value = 0;
		// The first byte is not masked because shifting it by 24 leaves no room for sign-extension
		// bits; only the three lower bytes need & 0xFF.
		value |= (buffer[position++] << 24);
		value |= ((buffer[position++] & 0xFF) << 16);
		value |= ((buffer[position++] & 0xFF) << 8);
		value |= (buffer[position++] & 0xFF);
		return value;
	}

	protected final long readLong() {
		long value = 0;
		// The cast to long keeps the sign of the top byte, and a shift of 56 puts it in the sign
		// position; the other seven bytes are masked with 0xFFL so they cannot extend their sign
		// into the bits above them.
		value |= ((long) buffer[position++] << 56);
		value |= ((buffer[position++] & 0xFFL) << 48);
		value |= ((buffer[position++] & 0xFFL) << 40);
		value |= ((buffer[position++] & 0xFFL) << 32);
		value |= ((buffer[position++] & 0xFFL) << 24);
		value |= ((buffer[position++] & 0xFFL) << 16);
		value |= ((buffer[position++] & 0xFFL) << 8);
		value |= (buffer[position++] & 0xFFL);
		return value;
	}

	// Returns the next byte, but it doesn't increase the offset.
	protected final int peekByte() {
		return buffer[position] & 0xFF;
	}

}
