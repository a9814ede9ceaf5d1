/*
 * Pair of IdentValue objects fixed at construction; toString joins them as "label: value".
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * One line of an ECU's identification: its caption and its value.
 */
public class IdentificationValue {
    final IdentValue label;
    final IdentValue value;

    public IdentificationValue(IdentValue label, IdentValue value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String toString() {
        return label + ": " + value;
    }
}
