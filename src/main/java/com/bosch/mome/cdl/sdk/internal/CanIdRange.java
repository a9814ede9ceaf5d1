/*
 * Holds a high and a low CAN identifier as nullable Integers and renders both in toString for
 * display.
 */
package com.bosch.mome.cdl.sdk.internal;

public class CanIdRange {

    private Integer high;
    private Integer low;

    public CanIdRange(Integer high, Integer low) {
        super();
        this.high = high;
        this.low = low;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("CAN [hi=").append(high).append("").append(low).append("]").toString();
    }
}
