/*
 * A predicate on mileage readings that yields a Boolean. A reading passes only if it is non-null,
 * is above zero kilometres and carries a vehicle id.
 */
package de.velleren.connected.reminders;

import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;

import rx.functions.Func1;

public final /* synthetic */ class ReminderUpdateMonitor$$Lambda$1 implements Func1 {
    /**
     * The check holds no state, so one shared instance serves every caller.
     */
    private static final ReminderUpdateMonitor$$Lambda$1 instance = new ReminderUpdateMonitor$$Lambda$1();

    private ReminderUpdateMonitor$$Lambda$1() {
    }

    public static ReminderUpdateMonitor$$Lambda$1 getInstance() {
        return instance;
    }

    @Override // rx.functions.Func1
    public final Object call(Object obj) {
        Mileage mileage = (Mileage) obj;
        // The null check comes first so the later getters never run on null. Example: a reading of
        // 0.0 km fails, 1200.5 km with no vehicle id fails, and 1200.5 km with an id passes.
        return Boolean.valueOf(mileage != null && mileage.getMileage(DistanceValue.Unit.KILOMETER) > 0.0d && mileage.getVehicleId() != null);
    }
}
