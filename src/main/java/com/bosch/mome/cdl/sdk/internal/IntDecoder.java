/*
 * Reads an integer bit field from a ByteBuffer2 as a BigInteger. Byte-aligned 8- and 16-bit fields
 * and big-endian single bits are read directly, and all other fields are sliced, reordered and
 * extracted, so every path first yields the raw unsigned value. A single switch then applies one's
 * or two's complement sign extension. Each call is timed through PerfLog, and the timer stops in
 * finally even when the argument check throws.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;

public final class IntDecoder {

	public static BigInteger decodeUnsigned(ByteBuffer2 buffer, int byteStart, int bitStart, int bitSize,
			Endianness endianness) {
		return decode(buffer, byteStart, bitStart, bitSize, endianness, Signedness.UNSIGNED);
	}

	public static BigInteger decode(ByteBuffer2 buffer, int byteStart, int bitStart, int bitSize,
			Endianness endianness, Signedness signedness) {
		PerfLog.perfStart("Encoding.IntDecode");
		try {
			BigInteger result;

			if (byteStart < 0 || bitStart < 0 || bitSize < 0) {
				throw new IllegalArgumentException("Integer decoding not allowed for negative arguments");
			}

			if ((bitStart == 0) && (bitSize == 8)) {
				result = BigInteger.valueOf(buffer.getUnsignedByte(byteStart));
			} else if ((bitStart == 0) && (bitSize == 16)) {
				if (endianness.equals(Endianness.BIG_ENDIAN)) {
					// Bytes 0x12, 0x34 give 0x1234 (4660) big-endian and 0x3412 (13330)
					// little-endian.
					result = BigInteger.valueOf(buffer.getUnsignedByte(byteStart) << 8
							| buffer.getUnsignedByte(byteStart + 1));
				} else {
					result = BigInteger.valueOf(buffer.getUnsignedByte(byteStart + 1) << 8
							| buffer.getUnsignedByte(byteStart));
				}
			} else if ((bitSize == 1) && (endianness.equals(Endianness.BIG_ENDIAN))) {

				// @formatter:off
				result = buffer.getBit(byteStart, bitStart) ? BigInteger.ONE : BigInteger.ZERO;
				// @formatter:on
			} else {
				// @formatter:off
				ByteBuffer2 bits = BitUtils
						.extractBitRange(
								BitUtils.reverseByteOrder(BitUtils.sliceBits(buffer, byteStart, bitStart, bitSize),
										endianness),
								bitStart, bitSize);
				// @formatter:on
				byte[] bytes = new byte[bits.length];
				System.arraycopy(bits.data, 0, bytes, 0, bits.length);
				// Signum 1 reads the bytes as a non-negative magnitude, so only the sign step
				// below can make the value negative.
				result = new BigInteger(1, bytes);
			}

			// sign extension
			switch (signedness) {
			case UNSIGNED:
            	break;
            case SIGNED_ONE_COMPLEMENT:
            	// A set top bit marks a negative value. Example with 8 bits: 0xFE is inverted and
            	// masked to 1, giving -1.
            	if (result.testBit(bitSize-1)) {
					result = result.not() // invert bits
							.and(BitUtils.lowBitMask(bitSize)) // mask out bits not required
							.negate(); // convert to sign-magnitude
				}
				break;
            case SIGNED_TWO_COMPLEMENT:
            	// Example with 8 bits: 0xFE minus 1 is 0xFD, which is inverted and masked to 2,
            	// giving -2.
            	if (result.testBit(bitSize-1)) {
                    result = result
                            .subtract(BigInteger.valueOf(1)) // subtract 1
                            .not() // invert bits
                            .and(BitUtils.lowBitMask(bitSize)) // mask out bits not required
                            .negate(); // convert to sign-magnitude
                }
            	break;
            default:
            	break;
			}
			return result;
		} finally {
			PerfLog.perfStop("Encoding.IntDecode");
		}
	}
}
