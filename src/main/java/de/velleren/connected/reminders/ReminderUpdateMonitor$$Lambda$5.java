/*
 * A predicate that selects which reminders get a fresh date estimate from mileage.
 */
package de.velleren.connected.reminders;

import com.bosch.mome.cdl.sdk.model.reminders.Reminder;

import rx.functions.Func1;

final /* synthetic */ class ReminderUpdateMonitor$$Lambda$5 implements Func1 {
    private static final ReminderUpdateMonitor$$Lambda$5 instance = new ReminderUpdateMonitor$$Lambda$5();

    private ReminderUpdateMonitor$$Lambda$5() {
    }

    public static ReminderUpdateMonitor$$Lambda$5 lambdaFactory$() {
        return instance;
    }

    @Override // rx.functions.Func1
    public final Object call(Object obj) {
        Reminder reminder = (Reminder) obj;
        // A reminder passes only if its estimated date is non-zero, lies after the current time in
        // milliseconds, and its record number is 0. Example: an estimate one hour ahead with recNo
        // 0 passes, while a past estimate or recNo 3 fails.
        return Boolean.valueOf(reminder.getDateEstimated() != 0 && reminder.getDateEstimated() > System.currentTimeMillis() && reminder.getRecNo() == 0);
    }
}
