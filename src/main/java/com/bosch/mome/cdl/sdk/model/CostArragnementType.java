/*
 * Lists cost arrangement kinds; fromValue and value convert to and from the exact constant names.
 */
package com.bosch.mome.cdl.sdk.model;

public enum CostArragnementType {
    NORMAL,
    FIXED,
    FIXED_DISTRIBUTED;

    public static CostArragnementType fromValue(String v) {
        return valueOf(v);
    }


    public final String value() {
        return name();
    }

}
