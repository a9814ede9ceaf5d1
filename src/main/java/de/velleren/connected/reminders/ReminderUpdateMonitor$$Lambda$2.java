/*
 * Turns one mileage reading into the stream of reminder date updates for that reading's vehicle.
 * It works through the reminder provider of the captured monitor.
 */
package de.velleren.connected.reminders;

import com.bosch.mome.cdl.sdk.model.mileage.Mileage;

import rx.functions.Func1;

public final /* synthetic */ class ReminderUpdateMonitor$$Lambda$2 implements Func1 {
    private final ReminderUpdateMonitor arg$1;

    private ReminderUpdateMonitor$$Lambda$2(ReminderUpdateMonitor reminderUpdateMonitor) {
        this.arg$1 = reminderUpdateMonitor;
    }

    public static ReminderUpdateMonitor$$Lambda$2 lambdaFactory$(ReminderUpdateMonitor reminderUpdateMonitor) {
        return new ReminderUpdateMonitor$$Lambda$2(reminderUpdateMonitor);
    }

    @Override // rx.functions.Func1
    public final Object call(Object obj) {
        ReminderUpdateMonitor reminderUpdateMonitor = this.arg$1;
        Mileage mileage = (Mileage) obj;
        // Steps: fetch the vehicle's reminder lists, drop null lists (Lambda$3), flatten each list
        // into single reminders (Lambda$4), keep reminders that pass Lambda$5, then estimate and
        // store a date for each one (Lambda$6). getVehicleId() is called with no null check, so
        // the mileage must be non-null.
        return reminderUpdateMonitor.reminderProvider.callReminders(mileage.getVehicleId()).filter(ReminderUpdateMonitor$$Lambda$3.lambdaFactory$()).flatMap(ReminderUpdateMonitor$$Lambda$4.lambdaFactory$()).filter(ReminderUpdateMonitor$$Lambda$5.lambdaFactory$()).flatMap(ReminderUpdateMonitor$$Lambda$6.lambdaFactory$(reminderUpdateMonitor, mileage));
    }
}
