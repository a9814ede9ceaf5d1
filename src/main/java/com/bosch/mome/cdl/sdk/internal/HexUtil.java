/*
 * Static entry points that delegate to HexFormatter; the byte-array form prints the whole array
 * and maps null to "null".
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Hex text of raw byte arrays, for logging Bluetooth LE traffic.
 */
public final class HexUtil {

    private HexUtil() {
    }

    public static String toHex(ByteBuffer2 buffer, boolean spaced) {
        return HexFormatter.toHex(buffer, spaced);
    }

    public static String toHex(byte[] bytes, boolean spaced) {
        return bytes == null ? "null" : HexFormatter.toHex(bytes, 0, bytes.length, spaced);
    }
}
