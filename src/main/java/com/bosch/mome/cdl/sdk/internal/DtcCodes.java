package com.bosch.mome.cdl.sdk.internal;

/**
 * Formats diagnostic trouble codes the way SAE J2012 shows them.
 */
public final class DtcCodes {

    private static final char[] SYSTEMS = { 'P', 'C', 'B', 'U' };

    private DtcCodes() {
    }

    /**
     * Formats the two-byte code in the low 16 bits: the top two bits pick the system letter (P, C,
     * B, U), the next two bits give the first digit (0-3), the remaining twelve bits the last three
     * hex digits. For example, 0x0133 gives "P0133" and 0xC401 gives "U0401".
     */
    public static String formatDtcCode(int code) {
        int dtc = code & 0xFFFF;
        StringBuilder sb = new StringBuilder(5);
        sb.append(SYSTEMS[(dtc >> 14) & 0x03]);
        sb.append((char) ('0' + ((dtc >> 12) & 0x03)));
        String digits = Integer.toHexString(dtc & 0x0FFF).toUpperCase();
        for (int i = digits.length(); i < 3; i++) {
            sb.append('0');
        }
        return sb.append(digits).toString();
    }
}
