/*
 * Uploads locally modified trips and their new samples, then runs the provider's own trip sync,
 * and reports each result as a TRIP SyncStatus. sync() fetches the modified trips, builds one
 * syncSingleTrip stream per trip and merges them, then ANDs all the results. Only when every trip
 * succeeds does it store the last-sync time in the user preferences. syncSingleTrip chains three
 * steps: the trip upload, the sample upload (boundary samples first, inner ones after) and a
 * sample-count check against the database. On success it records the sync time on the trip. One
 * timestamp, captured at the start, is handed to every provider call.
 */
package com.bosch.mome.cdl.sdk.sync.manager;

import android.content.Context;

import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.managers.TriplogManager;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;
import com.bosch.mome.cdl.sdk.sync.SyncStatus;
import com.bosch.mome.cdl.sdk.sync.SyncType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

public class TripSyncManager implements BaseSyncManager {

    TriplogProvider triplogProvider;
    Context context;

    public TripSyncManager(Context context, TriplogProvider triplogProvider) {
        this.context = context;
        this.triplogProvider = triplogProvider;
    }

    @Override
    public Observable<SyncStatus> sync() {
        List<Trip> tripsModifiedSimple = triplogProvider.getTripsModifiedSimple();
        // Captured once, before any request, so that each trip, the preference entry and syncTrips
        // all receive the same value.
        final long lastSync = Calendar.getInstance().getTimeInMillis();

        Observable<Boolean> finalTripsObservable = null;
        if (tripsModifiedSimple != null && tripsModifiedSimple.size() > 0) {
            Timber.d("trips to sync: %s", tripsModifiedSimple.size());
            // The first trip seeds the stream and the loop merges in the rest, so all trip streams
            // are subscribed together and their results interleave.
            finalTripsObservable = syncSingleTrip(tripsModifiedSimple.get(0), lastSync);
            if (tripsModifiedSimple.size() > 1) {
                for (int i = 1; i < tripsModifiedSimple.size(); i++) {
                    finalTripsObservable = Observable.merge(finalTripsObservable, syncSingleTrip(tripsModifiedSimple.get(i), lastSync));
                }
            }
            // all trips must succeed before the last sync time is stored
            finalTripsObservable = finalTripsObservable.toList()
                    .map(new Func1<List<Boolean>, Boolean>() {
                        @Override
                        public Boolean call(List<Boolean> results) {
                            // Starts true and ANDs every trip result, so a single false blocks the
                            // preference write; for example, [true, false, true] gives false.
                            boolean result = true;
                            for (Boolean r : results) {
                                result &= r;
                            }

                            if (result) {
                                TripSample.setLastSync(TriplogManager.getUserPreferences(context), new Timestamp(lastSync));
                            }
                            return result;
                        }
                    });

        } else {
            Timber.d("trips to sync empty");
            // With nothing to upload, this stage emits false and the stored last-sync time is left
            // untouched.
            finalTripsObservable = Observable.just(false);
        }

        // concat subscribes to syncTrips only after the upload stage completes. Every value from
        // either stream becomes a TRIP status with progress 1.0, whatever its boolean.
        return Observable.concat(finalTripsObservable, triplogProvider.syncTrips(lastSync))
                .map(new Func1<Boolean, SyncStatus>() {
                    @Override
                    public SyncStatus call(Boolean tripSamplesSynchroniationStatus) {
                        Timber.d("sync trips from WS status: %s", tripSamplesSynchroniationStatus);
                        return new SyncStatus(SyncType.TRIP, 1.0f);
                    }
                });

    }

    /**
     * Emits the outcome for one trip. When the stored sample count matches the trip's count, that
     * outcome is the upload result; otherwise it is whatever syncSamplesInDB emits.
     */
    private Observable<Boolean> syncSingleTrip(final Trip trip, final long lastSync) {

        return triplogProvider.syncTrip(trip, lastSync)
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean tripSynchronizationResult) {
                        // The trip upload result is only logged; sample sending goes ahead whether
                        // it was true or false.
                        Timber.d("Sync trip %s status: %s", trip.getUserTripUUID(), tripSynchronizationResult);
                        Timber.d("sync samples for trip: %s", trip.getUserTripUUID());
                        final List<TripSample> newTripSamplesForTrip = triplogProvider.getNewTripSamplesForTrip(trip);
                        if (newTripSamplesForTrip != null && newTripSamplesForTrip.size() > 0) {
                            // first and last sample are sent first, the samples in between afterwards
                            List<TripSample> minimalConfigTripSamples = new ArrayList<>();
                            // For new samples s0..s4, the first request carries s0 and s4, and the
                            // second carries s1..s3 through subList(1, size - 1).
                            minimalConfigTripSamples.add(newTripSamplesForTrip.get(0));
                            if (newTripSamplesForTrip.size() > 0) {
                                minimalConfigTripSamples.add(newTripSamplesForTrip.get(newTripSamplesForTrip.size() - 1));
                            }
                            return triplogProvider.sendSamples(minimalConfigTripSamples).flatMap(new Func1<ResponseBody, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> call(ResponseBody result) {

                                    // Inner samples are sent only when there are more than two and
                                    // the first request returned a body. Otherwise the outcome is
                                    // whether that body was non-null.
                                    if (newTripSamplesForTrip.size() > 2 && result != null) {
                                        List<TripSample> fullConfigTripSamples = newTripSamplesForTrip.subList(1, newTripSamplesForTrip.size() - 1);
                                        return triplogProvider.sendSamples(fullConfigTripSamples)
                                                .map(new Func1<ResponseBody, Boolean>() {
                                                    @Override
                                                    public Boolean call(ResponseBody result) {
                                                        return result != null;
                                                    }
                                                });
                                    }
                                    return Observable.just(result != null);
                                }
                            });
                        }

                        // A trip with no new samples counts as a failed sample sync here.
                        return Observable.just(false);
                    }
                }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean success) {

                        // Compares the trip's own sample count with the count the provider reports
                        // for the same trip UUID, and defers to syncSamplesInDB on a mismatch.
                        if (trip.getNumberOfSamples() == triplogProvider.getSamplesSize(trip.getUserTripUUID())) {
                            return Observable.just(success);
                        }

                        return triplogProvider.syncSamplesInDB(trip.getUserTripUUID(), trip.getNumberOfSamples());
                    }
                }).doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        Timber.d("Sync trip samples %s status: %s", trip.getUserTripUUID(), aBoolean);
                        // Only a true outcome moves the trip's sample-sync timestamp to lastSync.
                        if (aBoolean) {
                            triplogProvider.updateTimestampSyncSamplesForTrip(trip, lastSync);
                        }
                    }
                });
    }
}
