/*
 * Splits the low eight bits of an int into one boolean per bit value, from 1 to 128. For example,
 * 133 (0x85) sets bit1, bit4 and bit128; bits above 128 are ignored.
 */
package com.bosch.mome.cdl.sdk.internal;

public class BitFlags {
    
    private boolean bit1;
    private boolean bit2;
    private boolean bit4;
    private boolean bit8;
    private boolean bit16;
    private boolean bit32;
    private boolean bit64;
    private boolean bit128;
    
    public BitFlags(int bitFlags) {
        bit1 = (bitFlags &   1) == 1;
        bit2 = (bitFlags &   2) == 2;
        bit4 = (bitFlags &   4) == 4;
        bit8 = (bitFlags &   8) == 8;
        bit16 = (bitFlags & 16) == 16;
        bit32 = (bitFlags & 32) == 32;
        bit64 = (bitFlags & 64) == 64;
        bit128 = (bitFlags & 128) == 128;
    }

}
