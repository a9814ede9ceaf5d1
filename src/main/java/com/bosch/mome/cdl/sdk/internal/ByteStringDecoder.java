/*
 * Two static decoders over a ByteBuffer2, each timed between TraceLog start and stop calls under
 * its own key. decodeBcd writes every byte as two hex digits. decodeAscii stops at the first zero
 * byte and decodes what comes before it with a strict decoder for the named charset. The finally
 * blocks stop the timers even when decoding throws.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

/**
 * Decodes raw bytes to text: BCD as hex digits, or a charset up to the first zero byte.
 */
public final class ByteStringDecoder {
    /** The hex digits to use */
    private static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',
    };

    /**
     * Decodes every byte of the buffer.
     */
    public static String decodeBcd(ByteBuffer2 view) {
        // Reads view.length bytes from index 0, so an empty buffer gives "".
        return decodeBcdBytes(view, view.length);
    }

    /**
     * Each byte becomes two uppercase hex characters, high nibble first, so the result has 2 * len
     * characters. For example, 0x12 0x3A gives "123A". Nibbles above 9 come out as A-F and are not
     * rejected.
     */
    private static String decodeBcdBytes(ByteBuffer2 data, int len) {
        // The finally block stops the timer even when decoding throws.
        TraceLog.perfStart("Encoding.BCDStringDecode");
        try {

            // Two characters per byte, so 3 bytes give 6 characters.
            int bytesNum = len << 1;
            char[] out = new char[bytesNum];
            char[] tmp;
            tmp = new char[2];

            int offset = 0;

            for (int i = 0; i < len; i++) {
                // getUnsignedByte returns 0..255, so a byte 0xF0 gives "F0" instead of a negative
                // table index.
                int byteEnc = data.getUnsignedByte(i);
                // Calculate two hex digits
                tmp[0] = hexDigits[(byteEnc >> 4) & 0xf & 0xf];
                tmp[1] = hexDigits[byteEnc & 0xf & 0xf];
                // Append
                out[offset++] = tmp[0];
                out[offset++] = tmp[1];
            }

            return new String(out);


        } finally {
            TraceLog.perfStop("Encoding.BCDStringDecode");
        }
    }

    /**
     * The charset comes from name; an unknown name makes Charset.forName throw an unchecked
     * exception rather than CharacterCodingException.
     */
    public static String decodeAscii(ByteBuffer2 data, String name)
            throws CharacterCodingException {
        TraceLog.perfStart("Encoding.ASCIIStringDecode");
        try {


            // Decoding stops at the first zero byte. Without one the whole buffer is decoded; an
            // empty buffer gives "".
            int limit = data.length;

            // For the bytes 41 42 00 43, limit becomes 2 and only the first two bytes are decoded.
            for (int i = 0; i < data.length; i++) {
                if (data.getUnsignedByte(i) == 0) {
                    limit = i;
                    break;
                }
            }


            // A new decoder reports malformed input, so invalid bytes raise
            // CharacterCodingException rather than being replaced.
            Charset cs = Charset.forName(name);
            java.nio.charset.CharsetDecoder cd = cs.newDecoder();
            // Only the bytes before the zero are copied; the zero and everything after it are
            // dropped.
            byte[] ok = data.copyRange(0, limit);
            java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(ok);
            java.nio.CharBuffer cb = cd.decode(bb);
            return cb.toString();
        } finally {
            TraceLog.perfStop("Encoding.ASCIIStringDecode");
        }
    }
}
