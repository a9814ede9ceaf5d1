/*
 * Adds a second int to the code inherited from DtcCode; getBaseValue returns the inherited code
 * field.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A J1939 trouble code: the base value (the SPN) and a secondary value (the FMI).
 */
public class IntId extends DtcCode {

    int secondary;

    public IntId(final int code, final int secondary) {
        super(code);
        this.secondary = secondary;
    }

    public int getBaseValue() {
        return code;
    }

    public int getSecondary() {
        return secondary;
    }
}
