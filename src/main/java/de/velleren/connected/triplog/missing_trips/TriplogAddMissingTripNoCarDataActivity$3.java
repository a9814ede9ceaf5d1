package de.velleren.connected.triplog.missing_trips;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;

import com.bosch.mome.cdl.sdk.model.trip.Trip;

import de.velleren.connected.utils.LiveFormatter;
import de.velleren.connected.utils.TransitionAnimation;

import rx.Observer;

import timber.log.Timber;

/**
 * Reacts to the vehicle's last trip by opening TriplogAddMissingTripActivity for a result, with a
 * slide-from-bottom transition and extras describing the gap between that trip and now. The
 * missing trip's start time is the last trip's end timestamp, else its start timestamp, else the
 * current time; its end time is the current time. The start mileage is the range's bigger mileage
 * in meters. The end mileage is the activity's mileage times 1000, passed through
 * LiveFormatter.convertMeters. Errors are only logged.
 */
class TriplogAddMissingTripNoCarDataActivity$3 implements Observer<Trip> {
    private TriplogAddMissingTripNoCarDataActivity activity;

    TriplogAddMissingTripNoCarDataActivity$3(TriplogAddMissingTripNoCarDataActivity triplogAddMissingTripNoCarDataActivity) {
        this.activity = triplogAddMissingTripNoCarDataActivity;
    }

    @Override
    public void onNext(Trip trip) {
        // Fallback start time when the trip is null or has neither timestamp. For example, a trip
        // with only a start timestamp uses that start timestamp instead.
        long currentTimeMillis = System.currentTimeMillis();
        if (trip != null) {
            if (trip.getEndAddress() == null || trip.getEndAddress().getTimestamp() == null) {
                if (trip.getStartAddress() != null && trip.getStartAddress().getTimestamp() != null) {
                    currentTimeMillis = trip.getStartAddress().getTimestamp().getMilliseconds();
                }
            } else {
                currentTimeMillis = trip.getEndAddress().getTimestamp().getMilliseconds();
            }
        }
        ActivityOptionsCompat makeSlideFromBottomOptions = TransitionAnimation.makeSlideFromBottomOptions(activity);
        Intent intent = new Intent(activity, TriplogAddMissingTripActivity.class);
        intent.putExtra("startTimestamp", currentTimeMillis);
        intent.putExtra("endTimestamp", System.currentTimeMillis());
        intent.putExtra("startMileage", activity.mileageRange.getBiggerMileageMeters());
        intent.putExtra("endMileage", LiveFormatter.convertMeters(activity.mileage * 1000.0d));
        intent.putExtra("key_vehicle_id", activity.vehicleId);
        ActivityCompat.startActivityForResult(activity, intent, 0, makeSlideFromBottomOptions.toBundle());
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e, "Error while getting last trip ");
    }
}
