/*
 * Turns each char of the string into one byte by keeping its low eight bits.
 */
package com.bosch.mome.cdl.sdk.internal;

/*************************************************************************************************
 * Helper class that converts strings into byte-arrays.
 *************************************************************************************************/
public final class StringBytes {
    public static byte[] toBytes(String s) {
        byte[] bs = new byte[s.length()];

        for (int i = 0; i != bs.length; i++) {
            // Characters above 0xFF lose their high bits, so only Latin-1 text survives the round
            // trip; 'é' (0xE9) becomes the byte -23.
            bs[i] = (byte) s.charAt(i);
        }

        return bs;
    }
}
