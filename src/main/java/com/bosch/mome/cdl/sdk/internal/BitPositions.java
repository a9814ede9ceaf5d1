package com.bosch.mome.cdl.sdk.internal;

/**
 * Utility calculations for bit positions.
 */
public final class BitPositions {

	/**
	 * Extract Ids from a 32 bit map starting at offset.
	 * 
	 * @param buffer Buffer to read from.
	 * @param offset Offset to start from.
	 * @param baseOffset Value added to every id.
	 * @return ids of set bits.
	 */
	public static int[] findSetBits(final ByteBuffer2 buffer, int offset, int baseOffset) {
		// The first pass only counts set bits so the array has the exact size. The second pass
		// must walk the bits in the same order.
		int requiredCapacity = 0;

		for (int i = 0; i < 4; i++) {
			int currentByte = buffer.getUnsignedByte(offset + i);

			for (int bit = 0; bit < 8; bit++) {
				if ((currentByte & 0x80) == 0x80) {
					++requiredCapacity;
				}
				currentByte <<= 1;
			}
		}

		int[] pids = new int[requiredCapacity];
		int tableOffset = 0;

		for (int i = 0; i < 4; i++) {
			int currentByte = buffer.getUnsignedByte(offset + i);

			for (int bit = 0; bit < 8; bit++) {
				if ((currentByte & 0x80) == 0x80) {
					// Ids count from 1 at the top bit of the first byte. For example, byte 1 =
					// 0x40 with base 0x20 gives (8 + 1 + 1) + 32 = 42.
					pids[tableOffset++] = ((i << 3) + bit + 0x01) + baseOffset;
				}
				currentByte <<= 1;
			}
		}
		return pids;
	}
}
