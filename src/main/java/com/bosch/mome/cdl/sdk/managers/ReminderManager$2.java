/*
 * At subscription time, reads one reminder by id from the owner's database service, emits whatever
 * getById returns and completes. The lookup runs again for every subscriber.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.reminders.Reminder;

import rx.Observable;
import rx.Subscriber;

public class ReminderManager$2 implements Observable.OnSubscribe<Reminder> {
    private ReminderManager owner;
    private long id;

    public ReminderManager$2(ReminderManager owner, long id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void call(final Subscriber<? super Reminder> subscriber) {
        subscriber.onNext(owner.databaseService.getById(id));
        subscriber.onCompleted();
    }
}
