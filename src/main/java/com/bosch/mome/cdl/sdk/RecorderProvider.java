package com.bosch.mome.cdl.sdk;

import com.bosch.mome.cdl.sdk.internal.EventRecorder;
import com.bosch.mome.cdl.sdk.internal.RecorderManager;
import com.bosch.mome.cdl.sdk.internal.TripRecorder;
import com.bosch.mome.cdl.sdk.recorder.BaseRecorder;

import javax.inject.Inject;

import rx.Observable;

public class RecorderProvider {

    private final RecorderManager recorderManager;

    @Inject
    public RecorderProvider(RecorderManager recorderManager) {
        this.recorderManager = recorderManager;
    }

    /**
     * Saves a {@link TripRecorder} or an {@link EventRecorder} to the internal database.
     *
     * @param recorder {@link BaseRecorder}
     * @return result of the save, 0 if nothing was saved
     */
    public Observable<Long> save(BaseRecorder recorder) {
        // Any recorder that is not a TripRecorder, including null, goes to the EventRecorder
        // overload. Any other BaseRecorder subtype throws ClassCastException at this cast.
        if (recorder instanceof TripRecorder) {
            return recorderManager.save((TripRecorder) recorder);
        } else {
            return recorderManager.save((EventRecorder) recorder);
        }
    }

    public void clearDatabase() {
        recorderManager.deleteDatabase();
    }
}
