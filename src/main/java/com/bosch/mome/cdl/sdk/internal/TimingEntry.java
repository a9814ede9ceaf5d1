/*
 * Holds only the InsertPosition enum; the private constructor keeps the class from being
 * instantiated.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Where a timing table's entries go among a service's timings.
 */
public final class TimingEntry {

    private TimingEntry() {
    }

    public enum InsertPosition {
        BEFORE, AFTER, TEMP
    }
}
