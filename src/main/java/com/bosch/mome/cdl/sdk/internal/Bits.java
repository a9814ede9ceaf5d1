/*
 * Builds the acceptance mask for a single CAN filter that must pass two identifiers.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Bit helpers for CAN identifier filters.
 */
public final class Bits {

    private Bits() {
    }

    /**
     * Returns the acceptance mask that lets both identifiers pass: the bits, within mask, in which
     * the two agree. For 0x7E8 and 0x5E8 in 11 bits this gives 0x5FF.
     */
    public static int select(int id, int otherId, int mask) {
        // XOR marks the bits that differ, NOT keeps the bits that agree, and mask drops bits
        // outside the identifier width.
        return ~(id ^ otherId) & mask;
    }
}
