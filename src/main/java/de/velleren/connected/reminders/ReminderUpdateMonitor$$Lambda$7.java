/*
 * Stores one date estimate: it writes the estimate into the captured reminder, then returns the
 * provider's insert-or-update for that reminder under the reading's vehicle id.
 */
package de.velleren.connected.reminders;

import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.reminders.Reminder;

import rx.functions.Func1;

final /* synthetic */ class ReminderUpdateMonitor$$Lambda$7 implements Func1 {
    private final ReminderUpdateMonitor arg$1;
    private final Reminder arg$2;
    private final Mileage arg$3;

    private ReminderUpdateMonitor$$Lambda$7(ReminderUpdateMonitor reminderUpdateMonitor, Reminder reminder, Mileage mileage) {
        this.arg$1 = reminderUpdateMonitor;
        this.arg$2 = reminder;
        this.arg$3 = mileage;
    }

    public static ReminderUpdateMonitor$$Lambda$7 lambdaFactory$(ReminderUpdateMonitor reminderUpdateMonitor, Reminder reminder, Mileage mileage) {
        return new ReminderUpdateMonitor$$Lambda$7(reminderUpdateMonitor, reminder, mileage);
    }

    @Override // rx.functions.Func1
    public final Object call(Object obj) {
        // The reminder is changed in place, and this must happen before the write below so the
        // stored row carries the new date. A null estimate fails at the unboxing.
        this.arg$2.setDateEstimated(((Long) obj).longValue());
        // The outer flatMap emits this observable, so each estimate produces one database write.
        return this.arg$1.reminderProvider.callReminderInsertOrUpdateToDb(this.arg$2, this.arg$3.getVehicleId());
    }
}
