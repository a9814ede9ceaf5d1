/*
 * Both methods build a new array on every call, so a caller can clear the key or change the header
 * without affecting later calls.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * The password and header (salt) that content blobs are encrypted with when the content names no
 * key of its own.
 */
public final class CipherDefaults {

    private CipherDefaults() {
    }

    public static char[] defaultKey() {
        return new char[] { 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', 'X' };
    }

    public static byte[] defaultHeader() {
        return new byte[] { 0x00, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77 };
    }
}
