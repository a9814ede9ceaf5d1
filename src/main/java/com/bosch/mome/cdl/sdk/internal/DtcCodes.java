/*
 * A non-instantiable helper whose single static method formats a code by constructing a DtcCode
 * and returning its text.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Formats diagnostic trouble codes the way SAE J2012 shows them ("P0133"), as DtcCode does.
 */
public final class DtcCodes {

    private DtcCodes() {
    }

    /**
     * The two-byte code in the low 16 bits as a system letter and four digits, e.g. 0xC401 gives
     * "U0401".
     */
    public static String formatDtcCode(int code) {
        return new DtcCode(code).toString();
    }
}
