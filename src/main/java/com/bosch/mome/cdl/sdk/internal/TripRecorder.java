/*
 * Immutable pairing of a trip's uuid with its recorded text: both fields are final, set once in
 * the constructor and only read afterwards.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.recorder.BaseRecorder;

/**
 * A record about a trip: the trip's uuid and what was recorded about it, as text.
 */
public class TripRecorder extends BaseRecorder {
    private final String tripUuid;
    private final String data;

    public TripRecorder(String tripUuid, String data) {
        this.tripUuid = tripUuid;
        this.data = data;
    }

    public String getTripUuid() {
        return tripUuid;
    }

    public String getData() {
        return data;
    }
}
