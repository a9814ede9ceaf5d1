/*
 * Turns each emitted ServiceTypesList into a new observable that groups the service types by their
 * parent, for the flatMap in getServiceTypesObservable. The captured manager is only passed on to
 * ReminderManager$1.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.reminders.ServiceTypesList;


import rx.Observable;
import rx.functions.Func1;

final class ReminderManager$$Lambda$1 implements Func1 {
    private final ReminderManager manager;

    public static ReminderManager$$Lambda$1 create(ReminderManager manager) {
        return new ReminderManager$$Lambda$1(manager);
    }

    private ReminderManager$$Lambda$1(ReminderManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object call(Object o) {
        ReminderManager manager = this.manager;
        ServiceTypesList serviceTypesList = (ServiceTypesList) o;

        return Observable.create(new ReminderManager$1(manager, serviceTypesList));
    }
}
