/*
 * Packs hex-digit strings into bytes of a ByteBuffer2 and copies charset-encoded string bytes into
 * one, growing the buffer as needed and only ever raising its length, so content past the write is
 * kept.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.UnsupportedEncodingException;

public final class BcdEncoder {

    /**
     * Maps one hex digit, in either case, to its value 0 to 15, e.g. 'b' gives 11; any other
     * character throws IllegalArgumentException.
     */
    private static byte toNibble(char c) {
        if (c >= '0' && c <= '9') {
            return (byte) (c - '0');
        } else if (c >= 'a' && c <= 'f') {
            return (byte) (c - 'a' + 10);
        } else if (c >= 'A' && c <= 'F') {
            return (byte) (c - 'A' + 10);
        }
        throw new IllegalArgumentException("The character '" + c + "' could not converted to BCD byte");
    }

    public static ByteBuffer2 encodeBcd(String bcdStr, ByteBuffer2 dst, int offset, int numBytes) {
        int n = bcdStr.length();
        // A single digit for one byte lands in the low nibble, so "7" becomes 0x07; otherwise each
        // character pair forms one byte, high digit first, so "12AB" with numBytes 2 gives 0x12
        // 0xAB, and characters past 2 * numBytes are ignored.
        if (n == 1 && numBytes == 1) {
            byte nibble = toNibble(bcdStr.charAt(0));
            dst.ensureCapacity(offset + 1);
            dst.data[offset] = nibble;
            dst.length = Math.max(dst.length, offset + 1);
        } else if (n >= numBytes << 1) {
            for (int i = 0, j = 0; i < numBytes << 1; i += 2, ++j) {
                dst.setByte(offset + j, toNibble(bcdStr.charAt(i)) << 4 | toNibble(bcdStr.charAt(i + 1)));
            }
        } else {
            throw new IllegalArgumentException("Could not encode Bcd String to Required length bytes");
        }
        return dst;
    }

    public static void encodeString(String s, ByteBuffer2 b, int offset, String charSet, int byteSize)
            throws UnsupportedEncodingException {
        if (s == null) {
            return;
        }
        byte[] byteArr = s.getBytes(charSet);
        // Copies exactly byteSize bytes of the encoded form; a null string writes nothing.
        for (int i = 0; i < byteSize; ++i) {
            int index = offset + i;
            b.ensureCapacity(index + 1);
            b.data[index] = byteArr[i];
            b.length = Math.max(b.length, index + 1);
        }
    }
}
