package com.bosch.mome.cdl.sdk.model.trip;

/**
 * Lifecycle states of a trip. Reordering changes their ordinal values.
 */
public enum TripState {
    /**
     * Beginning of a new trip
     */
    STARTED,
    /**
     * End of a trip
     */
    STOPPED,
    /**
     * Continuation of trip
     */
    CONTINUED,
    PENDING_DECISION
}
