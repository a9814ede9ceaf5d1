package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.reminders.Reminder;

import rx.Observable;
import rx.Subscriber;

public class ReminderManager$3 implements Observable.OnSubscribe<Long> {
    private ReminderManager owner;
    private Reminder reminder;
    private String provider;

    public ReminderManager$3(ReminderManager owner, Reminder reminder, String provider) {
        this.owner = owner;
        this.reminder = reminder;
        this.provider = provider;
    }

    /**
     * Every subscription saves the reminder again and emits the row id that insert returns, then
     * completes.
     */
    @Override
    public void call(final Subscriber<? super Long> subscriber) {
        subscriber.onNext(owner.databaseService.insert(reminder, provider));
        subscriber.onCompleted();
    }
}
