/*
 * Map step that runs after LastTripViewHolder$$Lambda$2 and builds, in meters, the MileageRange
 * the user may enter. It builds the range from the holder's fields, not from the incoming value.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.mileage.MileageRange;

import rx.functions.Func1;

final class LastTripViewHolder$$Lambda$3 implements Func1 {
    private final LastTripViewHolder holder;

    @Override
    public final Object call(Object obj) {
        LastTripViewHolder lastTripViewHolder = this.holder;
        // The lower bound is previousTripMileage + 0.49 m, the same threshold editOkClick rejects
        // at. For example, a previous trip ending at 12000 m and a latest mileage of 15000 m give
        // a range of 12000.49 to 15000.
        return new MileageRange(lastTripViewHolder.previousTripMileage + 0.49d, lastTripViewHolder.mileage.getMileage(DistanceValue.Unit.METER), DistanceValue.Unit.METER);
    }

    private LastTripViewHolder$$Lambda$3(LastTripViewHolder holder) {
        this.holder = holder;
    }

    public static LastTripViewHolder$$Lambda$3 create(LastTripViewHolder holder) {
        return new LastTripViewHolder$$Lambda$3(holder);
    }
}
