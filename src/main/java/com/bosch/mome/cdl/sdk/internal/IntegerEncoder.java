/*
 * Writes a BigInteger into a ByteBuffer2 as a field of bitLength bits, starting at a byte offset
 * and a bit position, with a chosen endianness and signedness. Unsigned fields that start at bit 0
 * and span whole bytes go to the byte-wise writers, which assign whole bytes and grow
 * buffer.length. Other unsigned fields go bit by bit through encodeBits. Signed fields are
 * accepted only in big-endian and are written bit by bit, with the sign bit handled on its own.
 * Bit writes OR into existing bytes, so bits already set are never cleared, and every call is
 * timed under the "Encoding.IntEncode" perf label.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;

public final class IntegerEncoder {
    /**
     * Returns the same buffer object it was given, since setBit hands back its argument.
     */
    public static ByteBuffer2 encode(final ByteBuffer2 buffer, final int byteOffset, final int bitPos, final int bitLength,
            final BigInteger value, final Endianness endianness, final Signedness signedness) {
        PerfLog.perfStart("Encoding.IntEncode");
        try {
            ByteBuffer2 retValue = buffer;
            BigInteger encodedValue = null;
            // The default branch covers every signedness other than the two signed kinds.
            switch (signedness) {
            case SIGNED_ONE_COMPLEMENT:
            case SIGNED_TWO_COMPLEMENT:
                if (endianness.equals(Endianness.BIG_ENDIAN)) {
                    // index is the highest byte the field spans and holds bit 0. Lower-order bits
                    // go to higher indices, as in encodeBits.
                    int index = BitUtils.bytesForBits(bitPos, bitLength) + byteOffset - 1;
                    encodedValue = value;
                    final boolean isNegative = value.signum() == -1;
                    if (isNegative && signedness == Signedness.SIGNED_ONE_COMPLEMENT) {
                        // One's complement: the magnitude is masked to bitLength bits and
                        // inverted. For -5 in 8 bits, 5 becomes ...11111010, whose low byte is
                        // 0xFA.
                        encodedValue = value.negate().and(BitUtils.lowBitMask(bitLength)).not();
                    } else if (isNegative && signedness == Signedness.SIGNED_TWO_COMPLEMENT) {
                        // Two's complement adds one after inverting. For -5 in 8 bits, ...11111010
                        // + 1 has the low byte 0xFB.
                        encodedValue = value.negate().and(BitUtils.lowBitMask(bitLength)).not().add(BigInteger.valueOf(1));
                    }

                    // Only the low bitLength-1 bits come from the value; the top bit is set by the
                    // sign alone. For example, 200 in an 8-bit signed field writes 0x48.
                    for (int i = 0; i < bitLength - 1; i++) {
                        int byteIndex = index - (i + bitPos) / 8;
                        if (encodedValue.testBit(i)) {
                            retValue = setBit(retValue, byteIndex, (i + bitPos) % 8);
                        } else {
                            // ORing zero changes no bit but still addresses the byte at that
                            // index.
                            retValue.orByte(byteIndex, 0);
                        }
                    }
                    // This is the byte that holds the field's top bit, which is the sign bit.
                    int byteIndex = index - ((bitLength - 1) + bitPos) / 8;
                    if (isNegative) {
                        setBit(retValue, byteIndex, ((bitLength - 1) + bitPos) % 8);
                    } else {
                        retValue.orByte(byteIndex, 0);
                    }
                } else {
                    // Signed little-endian fields are rejected instead of being written.
                    throw new IllegalArgumentException("IntegerEncoder does not support signed LittleEndian yet");
                }
                break;
            default:
                // For example, bitPos 0 with bitLength 16 takes the byte path, while bitPos 3 or
                // bitLength 12 goes bit by bit.
                if (bitPos == 0 && bitLength % 8 == 0) {
                    switch (endianness) {
                    case LITTLE_ENDIAN:
                        encodeLittleEndian(buffer, byteOffset, bitLength, value);
                        break;
                    case BIG_ENDIAN:
                    // Any endianness other than LITTLE_ENDIAN is written big-endian.
                    default:
                        encodeBigEndian(buffer, byteOffset, bitLength, value);
                    }
                } else {
                    encodeBits(buffer, byteOffset, bitPos, bitLength, value, endianness);
                }
            }
            return retValue;
        } finally {
            PerfLog.perfStop("Encoding.IntEncode");
        }
    }

    /**
     * Writes numBits/8 bytes from byteOffset, most significant first. Before each byte it ensures
     * capacity, and afterwards it raises length without ever shrinking it. For example, 0x1234 in
     * 16 bits at offset 2 gives data[2]=0x12 and data[3]=0x34, with length at least 4. Values
     * wider than the field keep only their low bytes.
     */
    private static void encodeBigEndian(final ByteBuffer2 buffer, final int byteOffset, final int numBits, final BigInteger value) {
        switch (numBits) {
        case 8:
            int bRes8 = value.intValue() & 0xff;
            buffer.ensureCapacity(byteOffset + 1);
            buffer.data[byteOffset] = (byte) bRes8;
            buffer.length = Math.max(buffer.length, byteOffset + 1);
            break;
        case 16:
            int iRes = value.intValue() & 0xFFFF;
            buffer.ensureCapacity(byteOffset + 1);
            buffer.data[byteOffset] = (byte) ((iRes >> 8) & 0xFF);
            buffer.length = Math.max(buffer.length, byteOffset + 1);
            buffer.ensureCapacity(byteOffset + 2);
            buffer.data[byteOffset + 1] = (byte) (iRes & 0xFF);
            buffer.length = Math.max(buffer.length, byteOffset + 2);
            break;
        case 24:
            int i24Res = value.intValue() & 0xFFFFFF;
            buffer.ensureCapacity(byteOffset + 1);
            buffer.data[byteOffset] = (byte) ((i24Res >> 16) & 0xFF);
            buffer.length = Math.max(buffer.length, byteOffset + 1);
            buffer.ensureCapacity(byteOffset + 2);
            buffer.data[byteOffset + 1] = (byte) ((i24Res >> 8) & 0xFF);
            buffer.length = Math.max(buffer.length, byteOffset + 2);
            buffer.ensureCapacity(byteOffset + 3);
            buffer.data[byteOffset + 2] = (byte) (i24Res & 0xFF);
            buffer.length = Math.max(buffer.length, byteOffset + 3);
            break;
        case 32:
            // No mask is needed, because intValue already keeps the low 32 bits. The unsigned
            // shift yields the top byte without copying the sign.
            int i32Res = value.intValue();
            buffer.ensureCapacity(byteOffset + 1);
            buffer.data[byteOffset] = (byte) (i32Res >>> 24);
            buffer.length = Math.max(buffer.length, byteOffset + 1);
            buffer.ensureCapacity(byteOffset + 2);
            buffer.data[byteOffset + 1] = (byte) ((i32Res >> 16) & 0xFF);
            buffer.length = Math.max(buffer.length, byteOffset + 2);
            buffer.ensureCapacity(byteOffset + 3);
            buffer.data[byteOffset + 2] = (byte) ((i32Res >> 8) & 0xFF);
            buffer.length = Math.max(buffer.length, byteOffset + 3);
            buffer.ensureCapacity(byteOffset + 4);
            buffer.data[byteOffset + 3] = (byte) (i32Res & 0xFF);
            buffer.length = Math.max(buffer.length, byteOffset + 4);
            break;
        default:
            // Other multiples of 8 shift byte i down by numBits-8-8i. For 40 bits, byte 0 takes a
            // shift of 32 and byte 4 a shift of 0.
            for (int i = 0; i < (numBits / 8); i++) {
                int val = value.shiftRight(numBits - 8 - (i << 3)).intValue() & 0xFF;
                int index = byteOffset + i;
                buffer.ensureCapacity(index + 1);
                buffer.data[index] = (byte) val;
                buffer.length = Math.max(buffer.length, index + 1);
            }
        }
    }

    /**
     * Mirrors encodeBigEndian with the least significant byte first. For example, 0x1234 in 16
     * bits gives data[0]=0x34 and data[1]=0x12, counted from byteOffset.
     */
    private static void encodeLittleEndian(final ByteBuffer2 buffer, final int byteOffset, final int numBits, final BigInteger value) {
        switch (numBits) {
        case 8:
            int bRes8 = value.intValue() & 0xff;
            buffer.ensureCapacity(byteOffset + 1);
            buffer.data[byteOffset] = (byte) bRes8;
            buffer.length = Math.max(buffer.length, byteOffset + 1);
            break;
        case 16:
            int iRes = value.intValue() & 0xFFFF;
            buffer.ensureCapacity(byteOffset + 1);
            buffer.data[byteOffset] = (byte) (iRes & 0xFF);
            buffer.length = Math.max(buffer.length, byteOffset + 1);
            buffer.ensureCapacity(byteOffset + 2);
            buffer.data[byteOffset + 1] = (byte) ((iRes >> 8) & 0xFF);
            buffer.length = Math.max(buffer.length, byteOffset + 2);
            break;
        case 24:
            int i24Res = value.intValue() & 0xFFFFFF;
            buffer.ensureCapacity(byteOffset + 1);
            buffer.data[byteOffset] = (byte) (i24Res & 0xFF);
            buffer.length = Math.max(buffer.length, byteOffset + 1);
            buffer.ensureCapacity(byteOffset + 2);
            buffer.data[byteOffset + 1] = (byte) ((i24Res >> 8) & 0xFF);
            buffer.length = Math.max(buffer.length, byteOffset + 2);
            buffer.ensureCapacity(byteOffset + 3);
            buffer.data[byteOffset + 2] = (byte) ((i24Res >> 16) & 0xFF);
            buffer.length = Math.max(buffer.length, byteOffset + 3);
            break;
        case 32:
            int i32Res = value.intValue();
            buffer.ensureCapacity(byteOffset + 1);
            buffer.data[byteOffset] = (byte) (i32Res & 0xFF);
            buffer.length = Math.max(buffer.length, byteOffset + 1);
            buffer.ensureCapacity(byteOffset + 2);
            buffer.data[byteOffset + 1] = (byte) ((i32Res >> 8) & 0xFF);
            buffer.length = Math.max(buffer.length, byteOffset + 2);
            buffer.ensureCapacity(byteOffset + 3);
            buffer.data[byteOffset + 2] = (byte) ((i32Res >> 16) & 0xFF);
            buffer.length = Math.max(buffer.length, byteOffset + 3);
            buffer.ensureCapacity(byteOffset + 4);
            buffer.data[byteOffset + 3] = (byte) (i32Res >>> 24);
            buffer.length = Math.max(buffer.length, byteOffset + 4);
            break;
        default:
            for (int i = 0; i < (numBits / 8); i++) {
                // Byte i is the value shifted down by 8*i bits and masked to one byte.
                int val = value.shiftRight(i << 3).intValue() & 0xFF;
                int index = byteOffset + i;
                buffer.ensureCapacity(index + 1);
                buffer.data[index] = (byte) val;
                buffer.length = Math.max(buffer.length, index + 1);
            }
        }
    }

    /**
     * Writes numBits bits one at a time, ORing set bits and touching cleared ones, so earlier
     * contents of shared bytes survive.
     */
    private static void encodeBits(final ByteBuffer2 buffer, final int byteOffset, final int bitPos, final int numBits,
            final BigInteger value, final Endianness endianness) {
        ByteBuffer2 retValue = buffer;
        switch (endianness) {
        case LITTLE_ENDIAN:
            // encode from LSB to MSB
            for (int i = 0; i < numBits; i++) {
                // For example, with bitPos 6, bit i=3 lands in byte byteOffset+1 at bit 1.
                int byteIndex = byteOffset + (i + bitPos) / 8;
                if (value.testBit(i)) {
                    retValue = setBit(retValue, byteIndex, (i + bitPos) % 8);
                } else {
                    retValue.orByte(byteIndex, 0);
                }
            }
            break;
        case BIG_ENDIAN:
        default:
            // higher bits go to lower byte indices
            int index = BitUtils.bytesForBits(bitPos, numBits) + byteOffset - 1;
            for (int i = 0; i < numBits; i++) {
                // If the field spans two bytes, index is byteOffset+1. With bitPos 4, bit 0 then
                // lands in byteOffset+1 at bit 4, and bit 4 lands in byteOffset at bit 0.
                int byteIndex = index - (i + bitPos) / 8;
                if (value.testBit(i)) {
                    retValue = setBit(retValue, byteIndex, (i + bitPos) % 8);
                } else {
                    retValue.orByte(byteIndex, 0);
                }
            }
        }
    }

    // utility functions
    private static ByteBuffer2 setBit(final ByteBuffer2 buffer, final int index, final int pos) {
        // Positions outside 0..7 are rejected, so callers must pick the byte and reduce the bit
        // index modulo 8 themselves.
        if (pos < 0) {
            throw new IllegalArgumentException("Bitpos must not be negative " + pos);
        }
        if (pos > 7) {
            throw new IllegalArgumentException("Bitpos must not be greather than 7 but is " + pos);
        }
        // Only the one bit is ORed in; other bits of the byte are left as they were.
        buffer.orByte(index, 1 << (pos % 8));
        return buffer;
    }
}
