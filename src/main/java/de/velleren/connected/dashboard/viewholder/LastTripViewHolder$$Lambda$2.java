/*
 * Function used as the flatMap step in LastTripViewHolder.onFocusChangeEditText. It stores the
 * vehicle's latest Mileage on the holder, where editOkClick and LastTripViewHolder$$Lambda$3 later
 * read it. It then returns the mileage provider's query for the trip's vehicle and start
 * timestamp.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.mileage.Mileage;

import rx.functions.Func1;

final class LastTripViewHolder$$Lambda$2 implements Func1 {
    private final LastTripViewHolder holder;

    @Override
    public final Object call(Object obj) {
        LastTripViewHolder lastTripViewHolder = this.holder;
        lastTripViewHolder.mileage = (Mileage) obj;
        return lastTripViewHolder.mileageProvider.getMileageAvailableForOneDay(lastTripViewHolder.trip.getVehicleId(), lastTripViewHolder.trip.getStartAddress().getTimestamp());
    }

    private LastTripViewHolder$$Lambda$2(LastTripViewHolder holder) {
        this.holder = holder;
    }

    public static LastTripViewHolder$$Lambda$2 create(LastTripViewHolder holder) {
        return new LastTripViewHolder$$Lambda$2(holder);
    }
}
