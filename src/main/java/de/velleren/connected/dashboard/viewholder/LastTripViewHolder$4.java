/*
 * Receives the trip before the last trip's start day and records its end mileage in meters on the
 * holder as the lower limit for manual entry. A null trip means there is no earlier trip and sets
 * the limit to 0.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;

class LastTripViewHolder$4 extends ShortObserver {
    private LastTripViewHolder holder;

    LastTripViewHolder$4(LastTripViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onNext(Object o) {
        Trip previousTrip = (Trip) o;
        if (previousTrip != null) {
            this.holder.previousTripMileage = previousTrip.getEndAddress().getMileage(DistanceValue.Unit.METER);
        } else {
            this.holder.previousTripMileage = 0.0d;
        }
    }

    /**
     * Errors leave previousTripMileage at its earlier value.
     */
    @Override
    public void onError(Throwable throwable) {
        throwable.getMessage();
    }
}
