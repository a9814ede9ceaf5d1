/*
 * Turns vehicle readings from a shared response stream into automatic service reminders for one
 * vehicle. The constructor first fills the injected fields, then subscribes two pipelines. One
 * turns a remaining-days value into a date that is now plus that many days. The other adds a
 * remaining distance to the latest mileage, asks DueDateCalculation how many days remain until
 * that distance, and turns the answer into a date. Both save through the reminder provider under
 * the given vehicle id, and close ends both pipelines by unsubscribing the shared
 * CompositeSubscription.
 */
package com.bosch.mome.cdl.sdk.dongle.reminders;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderComponent;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.MileageCheckService;
import com.bosch.mome.cdl.sdk.model.diax.response.CarResponse;
import com.bosch.mome.cdl.sdk.model.diax.response.DiaxResponse;
import com.bosch.mome.cdl.sdk.model.reminders.Reminder;
import com.bosch.mome.cdl.sdk.tools.DueDateCalculation;
import com.bosch.mome.cdl.sdk.tools.rx.DiaxStreamObserver;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;

import java.io.Closeable;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Memberinjected class to collect incoming data updates from CarObservable and write reminders to the ReminderProvider.
 */
public class ReminderCollector implements Closeable {
    @Inject ReminderProvider reminderProvider;
    @Inject MileageCheckService mileageCheckService;
    private CompositeSubscription subscriptions;

    public ReminderCollector(String vehicleId, Observable<CarResponse> readerStream) {
        subscriptions = new CompositeSubscription();
        // Injection must come before the next line, which hands mileageCheckService to
        // DueDateCalculation; until this call both injected fields are null.
        SDK.getComponent(ReminderComponent.class).inject(this);

        DueDateCalculation dueDateCalculation = new DueDateCalculation(mileageCheckService);

        // Missing or non-positive intervals are dropped, so a zero-day value never yields a
        // reminder dated now. After 10 minutes without an item, the stream switches to
        // Observable.empty() on the computation scheduler.
        subscriptions.add(readerStream.ofType(DiaxResponse.NextServiceIntervalDays.class)
                .filter(nextDueDateInterval -> !nextDueDateInterval.isMissing() && nextDueDateInterval.getValue() > 0)
                .timeout(10, TimeUnit.MINUTES, Observable.empty(), Schedulers.computation())
                .subscribe(new DiaxStreamObserver<DiaxResponse.NextServiceIntervalDays>("ReminderCollector NextServiceIntervalDays") {
                    @Override
                    public void onNext(DiaxResponse.NextServiceIntervalDays nextDueDateInterval) {
                        // This is checked on top of the filter above, so an item that passes the
                        // filter but is not valid is skipped without writing a reminder.
                        if (nextDueDateInterval.isValid()) {
                            // For example, a value of 30 gives 2,592,000,000 ms, which is then
                            // added to the current time.
                            long originalReminderDate = TimeUnit.DAYS.toMillis((long) nextDueDateInterval.getValue());
                            originalReminderDate += System.currentTimeMillis();
                            Reminder reminder = new Reminder();
                            reminder.setDate(originalReminderDate);
                            // The save runs in its own subscription, which is not added to
                            // subscriptions, so close does not cancel a save already started. The
                            // date-based reminder is saved with 2 and the distance-based one with
                            // 1.
                            reminderProvider.persistAutomaticReminder(reminder, vehicleId, 2).subscribe(new ErrorObserver("ReminderCollector save problem"));
                        }
                    }
                })
        );
        // Each distance item is paired with the latest valid mileage seen so far. Distance items
        // that arrive before any mileage are dropped, and mileage alone emits nothing. Each ofType
        // chain subscribes to readerStream separately. The timeout sits after flatMap, so it
        // measures the time between computed dates.
        subscriptions.add(
                readerStream.ofType(DiaxResponse.NextServiceIntervalDistance.class)
                        .filter(nextDistanceReminder -> !nextDistanceReminder.isMissing() && nextDistanceReminder.getValue() > 0)
                        .withLatestFrom(readerStream.ofType(DiaxResponse.Mileage.class)
                                        .filter(mileage -> !mileage.isMissing() && mileage.getValue() > 0),
                                (NextServiceIntervalDistance, CurrentMileage) -> {
                                    // Both values are divided by 1000, e.g. 15000 + 120000 gives
                                    // 15 + 120 = 135. The result is boxed as a Double and
                                    // truncated by intValue, so 135.7 becomes 135.
                                    return (NextServiceIntervalDistance.getValue() / 1000) /*meters to kms*/+ (CurrentMileage.getValue() / 1000);
                                })
                        .flatMap(estimatedDistance -> dueDateCalculation.calculateEstimated(vehicleId, estimatedDistance.intValue())
                                .map(daysToEvaluatedReminder -> (daysToEvaluatedReminder * 24 * 60 * 60 * 1000) + System.currentTimeMillis()))
                        .timeout(10, TimeUnit.MINUTES, Observable.empty(), Schedulers.computation()).subscribe

                        (new ShortObserver<Long>() {
                             @Override
                             public void onError(Throwable e) {
                                 // After an error this pipeline ends, so no further distance
                                 // reminders are written by this collector.
                                 Timber.d(e, "Collecting next service interval distance failed!");
                             }

                             @Override
                             public void onNext(Long estimatedReminderDate) {
                                 Reminder reminder = new Reminder();
                                 reminder.setDate(estimatedReminderDate);
                                 reminderProvider.persistAutomaticReminder(reminder, vehicleId, 1)
                                         .subscribe(new ErrorObserver("ReminderCollector save problem"));
                             }
                         }
                        )
        );
    }

    @Override
    public void close() {
        // Setting the field to null makes a second close do nothing.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }
}
