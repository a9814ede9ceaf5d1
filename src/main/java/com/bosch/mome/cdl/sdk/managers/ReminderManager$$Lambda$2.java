/*
 * A stateless, shared two-argument function that casts its inputs and passes a reminder list and a
 * Mileage to ReminderManager.applyMileage, which sets the kilometer reading on each reminder.
 * getInstance always returns the one instance.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.mileage.Mileage;

import java.util.List;

import rx.functions.Func2;

public final class ReminderManager$$Lambda$2 implements Func2 {
    private static final ReminderManager$$Lambda$2 INSTANCE = new ReminderManager$$Lambda$2();

    private ReminderManager$$Lambda$2() {
    }

    public static ReminderManager$$Lambda$2 getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object call(Object o, Object o2) {
        return ReminderManager.applyMileage((List) o, (Mileage) o2);
    }
}
