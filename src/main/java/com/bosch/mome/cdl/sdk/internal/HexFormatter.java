/*
 * Encodes bytes as hex text by splitting each byte into its high and low nibble and looking both
 * up in DIGITS.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Formats the valid bytes of a buffer as upper-case hex pairs, with or without a blank between
 * them ("0A 1B" or "0A1B"). The output parses back with the ByteBuffer2(String) constructor.
 */
public final class HexFormatter {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexFormatter() {
    }

    /**
     * Only the first length bytes of the buffer's data array are printed; a null buffer gives the
     * text "null".
     */
    public static String toHex(ByteBuffer2 buffer, boolean spaced) {
        if (buffer == null) {
            return "null";
        }
        return toHex(buffer.data, 0, buffer.length, spaced);
    }

    public static String toHex(byte[] bytes, int offset, int length, boolean spaced) {
        // Three chars per byte is enough for the spaced form.
        StringBuilder sb = new StringBuilder(length * 3);
        for (int i = offset; i < offset + length; i++) {
            if (spaced && i > offset) {
                sb.append(' ');
            }
            // The mask after the shift undoes sign extension, e.g. byte 0xAB (-85) >> 4 is -6, and
            // -6 & 0x0F is 10, giving "A".
            sb.append(DIGITS[(bytes[i] >> 4) & 0x0F]).append(DIGITS[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }
}
