/*
 * An abstract base that stamps each entry with a time, taken from the system clock by the
 * no-argument constructor or passed in by a subclass. The field is final, so the time never
 * changes after construction.
 */
package com.bosch.mome.cdl.sdk.recorder;

/**
 * One entry of the SDK's recorder: something that happened at a point in time, kept in the
 * RecorderDatabase for diagnosis.
 */
public abstract class BaseRecorder {
    private final long timestamp;

    protected BaseRecorder() {
        this(System.currentTimeMillis());
    }

    protected BaseRecorder(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Epoch milliseconds.
     */
    public long getTimestamp() {
        return timestamp;
    }
}
