/*
 * Both save methods wrap the insert in Observable.fromCallable, so nothing is written until
 * subscription, and the recorder property is checked at that moment, not when save is called.
 * deleteDatabase instead clears the database at once and ignores the property.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.recorder.RecorderDatabase;
import com.bosch.mome.cdl.sdk.tools.properties.SDKProperties;

import rx.Observable;

/**
 * Writes recorder entries to the RecorderDatabase. Recording is on only when the SDK property
 * "recorder" is true; otherwise nothing is written and 0 is emitted.
 */
public class RecorderManager {
    static final String RECORDER_PROPERTY = "recorder";

    private final RecorderDatabase database;
    private final SDKProperties properties;

    public RecorderManager(RecorderDatabase database, SDKProperties properties) {
        this.database = database;
        this.properties = properties;
    }

    private boolean isRecording() {
        // The default false means a missing property turns recording off.
        return properties.getBooleanProperty(RECORDER_PROPERTY, false).getValue();
    }

    /**
     * The row id of the saved entry, 0 when nothing was saved.
     */
    public Observable<Long> save(final TripRecorder recorder) {
        // A null recorder and recording switched off both emit 0, so the value alone cannot tell
        // them apart. Each subscription runs the callable again and so inserts again.
        return Observable.fromCallable(() -> recorder == null || !isRecording() ? 0L
                : database.insertTrip(recorder.getTimestamp(), recorder.getTripUuid(), recorder.getData()));
    }

    /**
     * The row id of the saved entry, 0 when nothing was saved.
     */
    public Observable<Long> save(final EventRecorder recorder) {
        // Same gating as the trip overload; the event row gets timestamp, type, path and data.
        return Observable.fromCallable(() -> recorder == null || !isRecording() ? 0L
                : database.insertEvent(recorder.getTimestamp(), recorder.getType(), recorder.getPath(), recorder.getData()));
    }

    public void deleteDatabase() {
        database.clear();
    }
}
