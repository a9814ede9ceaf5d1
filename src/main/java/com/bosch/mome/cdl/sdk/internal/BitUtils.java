package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;

/**
 * Utility class to calculate minimum required bytes for a bit length.
 * Extract ByteBuffer2 for given start bit position and bit length.
 * Reverse the ByteBuffer2 byte order.
 */
public final class BitUtils {

	/**
	 * Rounds the end bit up to whole bytes. For example, startBit 3 and length 10 give 13 bits,
	 * which is 2 bytes. A sum of 0 gives 0.
	 */
	public static int bytesForBits(final int startBit, final int length) {
		int n = (startBit + length) / 8;
		if ((startBit + length) % 8 > 0) {
			n = n + 1;
		}
		return n;
	}

	/**
	 * Sets bits 0 to length-1. For example, length 4 gives 15. A length of 0 or less gives 0.
	 */
	public static BigInteger lowBitMask(final int length) {
		BigInteger mask = BigInteger.valueOf(0);
		for (int i = 0; i < length; ++i) {
			mask = mask.setBit(i);
		}
		return mask;
	}

    public static ByteBuffer2 sliceBits(final ByteBuffer2 buffer, final int offset, final int start, final int length) {
        // The byte count is computed as in bytesForBits; start 4 and length 12 give 2. Whole bytes
        // are copied from offset without shifting or masking bits.
        int count = (start + length) / 8;
        if ((start + length) % 8 > 0) {
            count = count + 1;
        }
        if (count == 0) {
            throw new IllegalArgumentException();
        }
        byte[] slice = buffer.copyRange(offset, count);
        return new ByteBuffer2(slice);
    }

    public static ByteBuffer2 reverseByteOrder(final ByteBuffer2 payload, Endianness byteOrder) {
	    // Only little-endian input is reversed, for example [01 02 03] becoming [03 02 01]. The
	    // payload itself is changed and returned.
	    if (byteOrder.equals(Endianness.LITTLE_ENDIAN)) {
	        byte[] data = new byte[payload.data.length];
	        for (int i = 0; i < payload.length; i++) {
	            data[i] = payload.data[payload.length - 1 - i];
	        }
	        payload.data = data;
	    }
        return payload;
    }
    
    /**
     * Retrieve {@link ByteBuffer2} from input data.
     * 
     * @param payload
     *  {@link ByteBuffer2} from response
     * @param start
     *  bit offset
     * @param length
     *  length in bits to be included in result
     * @return
     *  {@link ByteBuffer2} with new coded data
     */
    public static ByteBuffer2 extractBitRange(final ByteBuffer2 payload, final int start, final int length) {
        // Bytes needed for the result. For example, length 12 gives 2.
        int n = length / 8;
        if (length % 8 > 0) {
            n = n + 1;
        }
        ByteBuffer2 res = new ByteBuffer2(n);
        for (int i = 0; i < length; i++) {
            boolean bit = payload.getBit(payload.length - 1, start + i);

            // offset in 'res'
            int z = n - 1;
            // bit in current byte
            int j = i;
            while (j > 7) {
                z -= 1;
                j -= 8;
            }

            res.ensureCapacity(z + 1);
            int mask = (1 << j) & 0xFF;
            if (bit) {
                res.data[z] |= mask;
            } else {
                res.data[z] &= ~mask;
            }
            res.length = Math.max(res.length, n - 1 + 1);
            res.length = Math.max(res.length, z + 1);
        }
        return res;
    }

}
