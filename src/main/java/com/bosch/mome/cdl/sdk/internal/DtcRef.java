package com.bosch.mome.cdl.sdk.internal;

/**
 * A counted detail of a trouble code: its localized label (e.g. the fault frequency text) and the
 * count read from the ECU.
 */
public class DtcRef {
    DisplayValue label;
    int count;

    public DtcRef(DisplayValue label, int count) {
        this.label = label;
        this.count = count;
    }

    @Override
    public String toString() {
        return label + ": " + count;
    }
}
