/*
 * Builds a two-digit hex checksum of a command's UTF-8 bytes.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.nio.charset.Charset;

/**
 * The byte checksum older VCI protocol versions put in front of each command line.
 */
public final class ChecksumUtils {

    private ChecksumUtils() {
    }

    /**
     * The sum of the command's bytes modulo 256 as two upper-case hex digits; "W1 SEC" gives "AF".
     */
    public static String checksum(String command) {
        int sum = 0;
        for (byte b : command.getBytes(Charset.forName("UTF-8"))) {
            // The & 0xFF makes bytes above 0x7F count as 128..255; the final & 0xFF keeps the sum
            // modulo 256, so a total of 300 gives "2C".
            sum += b & 0xFF;
        }
        return String.format("%02X", sum & 0xFF);
    }
}
