/*
 * Static helpers that always return new arrays and leave their input as it is.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Arrays;

/**
 * Byte array helpers for the secured handshake.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * Returns a new array with the bytes in reverse order; the given array stays as it is.
     */
    public static byte[] reverse(byte[] bytes) {
        // An empty array gives an empty array; for [1, 2, 3] the result is [3, 2, 1].
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = bytes[bytes.length - 1 - i];
        }
        return result;
    }

    public static byte[] copyOfRange(byte[] bytes, int from, int to) {
        // Copies indexes from up to but not including to; a to past the end pads the result with
        // zeros.
        return Arrays.copyOfRange(bytes, from, to);
    }
}
