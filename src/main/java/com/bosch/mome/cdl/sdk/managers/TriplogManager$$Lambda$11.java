/*
 * Applies the backend's trip list, fetched in syncTrips, to the local database and collects the
 * trips whose samples must be downloaded again. Deleted trips are removed along with their
 * samples, newer backend copies replace stored ones, and unknown trips are inserted. Any
 * non-deleted trip whose stored sample count differs from the backend's number is listed in a
 * StatusWithUUIDs together with that number. The status turns false when a write touches no rows,
 * and the last-sync time is saved only after a non-empty pass with no such failure.
 * TriplogManager$$Lambda$12 consumes the result.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripResponse;
import com.bosch.mome.cdl.sdk.model.triplog.StatusWithUUIDs;

import java.util.Calendar;

import rx.functions.Func1;

import timber.log.Timber;

public final class TriplogManager$$Lambda$11 implements Func1 {
    private final TriplogManager manager;
    private final long syncTime;

    private TriplogManager$$Lambda$11(TriplogManager triplogManager, long syncTime) {
        this.manager = triplogManager;
        this.syncTime = syncTime;
    }

    public static TriplogManager$$Lambda$11 create(TriplogManager triplogManager, long syncTime) {
        return new TriplogManager$$Lambda$11(triplogManager, syncTime);
    }

    @Override
    public final Object call(Object obj) {
        TripResponse response = (TripResponse) obj;
        // Returned for a null response or a null trip list too, so the next step always gets a
        // status object.
        StatusWithUUIDs status = new StatusWithUUIDs();
        if (response != null && response.getTrips() != null) {
            // One clock reading is used as the sync stamp for every trip updated in this pass.
            long now = Calendar.getInstance().getTimeInMillis();
            int size = response.getTrips().size();
            for (int i = 0; i < size; i++) {
                Trip trip = response.getTrips().get(i);
                Timber.d("vehicle id from tripFromBackend: %s", trip.getVehicleId());
                long count = 0L;
                if (trip.isDeleted()) {
                    count = manager.tripDatabaseService.deleteByUuid(trip);
                    Timber.d("trip %s %s from WS to sync delete: %s", trip.getTripId(),
                            trip.getUserTripUUID(), count);
                    // Samples are removed only when a trip row was actually deleted.
                    if (count > 0L) {
                        manager.tripDatabaseService.deleteSamples(trip.getUserTripUUID());
                    }
                } else {
                    Trip localTrip = manager.tripDatabaseService.getByUuid(trip.getUserTripUUID());
                    // The backend copy wins when its rev is higher or its modified time is later.
                    // For example, stored rev 3 and backend rev 4 leads to an update, while an
                    // equal rev and an equal modified time leave the stored trip as it is.
                    if (localTrip != null && (trip.getRev() > localTrip.getRev()
                            || trip.getModified().getMilliseconds() > localTrip.getModified().getMilliseconds())) {
                        trip.setCalculated(true);
                        trip.setTimestampSync(now);
                        count = manager.tripDatabaseService.update(trip);
                        Timber.d("tripFromBackend %s %s from WS to sync update: %s", trip.getTripId(),
                                trip.getUserTripUUID(), count);
                    } else if (localTrip == null) {
                        // New trips are inserted as calculated. Fuel consumption is stored only
                        // when the average is above zero.
                        trip.setCalculated(true);
                        count = manager.tripDatabaseService.insert(trip);
                        if (trip.getAverageFuelConsumption() > 0.0) {
                            manager.tripDatabaseService.insertFuelConsumption(trip);
                        }
                        Timber.d("tripFromBackend %s %s from WS to sync insert: %s", trip.getTripId(),
                                trip.getUserTripUUID(), count);
                    }
                    long numberOfSamples = trip.getNumberOfSamples();
                    String userTripUUID = trip.getUserTripUUID();
                    // Runs for every non-deleted trip, whether stored or new. For example, the
                    // backend says 120 samples and 100 are stored locally, so the uuid and 120 are
                    // queued for download.
                    if (numberOfSamples != manager.tripDatabaseService.getSampleCount(userTripUUID)) {
                        status.getUUIDs().add(trip.getUserTripUUID());
                        status.getCounts().add(Long.valueOf(trip.getNumberOfSamples()));
                    }
                }
                // A single zero-row write marks the whole pass as failed, and nothing sets the
                // status back to true.
                if (count == 0L) {
                    status.setStatus(false);
                }
                Timber.d("status of sync: %s for tripFromBackend: %s %s", status.getStatus(),
                        trip.getTripId(), trip.getUserTripUUID());
            }
            // An empty list or any failed write leaves the stored last-sync time unchanged.
            if (size > 0 && status.getStatus()) {
                Trip.setLastSync(manager.preferences, syncTime);
            }
            return status;
        }
        return status;
    }
}
