/*
 * Keeps the high and low pin numbers of a low-speed CAN line; toString prints them, showing a
 * missing pin as null.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Pin pair of a low-speed CAN line, from a "lscan_a_b" pin setting.
 */
public class LinScanSpec {
    private Integer high;
    private Integer low;

    public LinScanSpec(Integer high, Integer low) {
        this.high = high;
        this.low = low;
    }

    @Override
    public String toString() {
        return "LSCAN [hi=" + high + ", lo=" + low + "]";
    }
}
