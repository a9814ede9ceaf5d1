/*
 * Estimates how many days remain until the next service, using recent daily mileage records of one
 * vehicle. calculateEstimated reads up to ten records from the last 90 days through the database
 * held by the injected MileageCheckService. A custom operator folds those records into one average
 * distance per day, and the remaining distance is divided by that average. The returned Observable
 * emits a single value, or an error if the source fails.
 */
package com.bosch.mome.cdl.sdk.tools;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.MileageCheckService;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBTrip;
import com.bosch.mome.cdl.sdk.model.misc.DailyMileage;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.observers.Subscribers;

import timber.log.Timber;

/**
 * DueDateCalculation class calculated estimated due date to service.
 */

public class DueDateCalculation {

    /**
     * Supplies the writable database handle used by the daily mileage query.
     */
    private MileageCheckService mileageCheckService;

    @Inject
    public DueDateCalculation(MileageCheckService mileageCheckService) {
        this.mileageCheckService = mileageCheckService;
    }

    /**
     * It observes daily mileage and averages it to mileage/day.
     * @param vehicleId id of vehicle which is being observed.
     * @param remaining value of remaining distance to next service e.g. 3000(km).
     * @return estimated number of days until service.
     */    public Observable<Long> calculateEstimated(String vehicleId, int remaining) {
        // The 90-day window is fixed when this method is called, not when the returned Observable
        // is subscribed.
        long now = System.currentTimeMillis();

        // Only mileages of the last 90 days are considered.
        return DBTrip
                .observeDailyMileage(mileageCheckService.database.writableDatabase, vehicleId, now - TimeUnit.DAYS.toMillis(90))
                .take(10)

                /*
                 * Calculates average mileage per day.
                 */
                .lift(new Observable.Operator<Float, DailyMileage>() {

                    // These counters belong to the operator instance and are reset for each
                    // subscription to the returned Observable.
                    float sum = 0;
                    // Holds the first record received and is not replaced afterwards, so every
                    // later record is compared against the first one, not against its predecessor.
                    DailyMileage lastMileage;
                    int count;
                    int rates;

                    @Override
                    public Subscriber<? super DailyMileage> call(final Subscriber<? super Float> subscriber) {
                        // Reset here so that each subscription starts from empty counters.
                        sum = 0;
                        lastMileage = null;
                        count = 0;
                        rates = 0;
                        return Subscribers.create(
                                new Action1<DailyMileage>() {
                                    @Override
                                    public void call(DailyMileage dailyMileage) {
                                        // Counts every record, including the first one and any
                                        // record skipped below for a zero-day gap.
                                        count++;
                                        if (lastMileage == null) {
                                            lastMileage = dailyMileage;
                                            return;
                                        }
                                        // Whole days between the first record and this one; a gap
                                        // of less than 24 hours truncates to 0, and that record
                                        // then adds no rate.
                                        long days = TimeUnit.MILLISECONDS.toDays(lastMileage.timestamp - dailyMileage.timestamp);
                                        if (days == 0) {
                                            return;
                                        }
                                        // Example: a first record of 10000 and this one at 9800,
                                        // four days apart, add 200 / 4 = 50 to the sum.
                                        sum += (lastMileage.mileage - dailyMileage.mileage) / days;
                                        rates++;
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Timber.d(throwable, "Due date calculation failed!");
                                        // Forwards the failure downstream; onCompleted is not
                                        // called after this.
                                        subscriber.onError(throwable);
                                    }
                                }, new Action0() {
                                    @Override
                                    public void call() {
                                        // count > 1 means at least one record followed the first;
                                        // with zero or one record the fixed fallback of 50 is
                                        // used, so a remaining 3000 gives 60 days.
                                        if (count > 1) {
                                            try {
                                                // We don't have enough mileages...
                                                if (sum == 0) {
                                                    // Reached when the summed rates are 0, for example
                                                    // when every later record fell within the same day
                                                    // as the first, so no rate was added.
                                                    subscriber.onNext((float) (lastMileage.mileage / count));
                                                } else {
                                                    // Mean of the per-day rates; a non-zero sum means at
                                                    // least one rate was added, so rates is at least 1.
                                                    subscriber.onNext(sum / rates);
                                                }
                                            } catch (Throwable t) {
                                                subscriber.onError(t);
                                                // Returning skips onCompleted, because a stream must
                                                // not complete after an error.
                                                return;
                                            }
                                        } else {
                                            // Assume a constant 50 a day if no averages are possible.
                                            subscriber.onNext(50f);
                                        }

                                        // The single average then goes to the map step, which
                                        // casts remaining / average to whole days, e.g. 3000 / 60
                                        // gives 50.
                                        subscriber.onCompleted();
                                    }
                                });
                    }
                })
                .map(f -> (long) (remaining / f));
    }
}
