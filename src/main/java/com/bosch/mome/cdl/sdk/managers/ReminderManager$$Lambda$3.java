/*
 * Does the same as the list variant, but for one Reminder. It is a stateless singleton that casts
 * both arguments and delegates to ReminderManager.applyMileage, returning the reminder with its
 * current mileage set in kilometers.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.reminders.Reminder;


import rx.functions.Func2;

public final class ReminderManager$$Lambda$3 implements Func2 {
    private static final ReminderManager$$Lambda$3 INSTANCE = new ReminderManager$$Lambda$3();

    private ReminderManager$$Lambda$3() {
    }

    public static ReminderManager$$Lambda$3 getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object call(Object o, Object o2) {
        return ReminderManager.applyMileage((Reminder) o, (Mileage) o2);
    }
}
