/*
 * Loads trip statistics for one vehicle over a selected month or year and pushes the results, with
 * navigation state, to subscribers of an output stream. Navigation calls shift a shared calendar,
 * send a signal on an internal subject, and republish the arrow visibility and period label. That
 * signal drives a pipeline, set up in the constructor, which queries the trip provider for the
 * period, folds its trips into one StatsHolderBuilder and emits five derived data objects. The
 * pipeline reads the same calendar and mode flag as navigation, so a query covers whichever period
 * is selected when the debounced signal fires. refresh() ends both streams and drops the pipeline
 * subscription.
 */
package de.velleren.connected.dashboard.viewholder;

import android.content.Context;
import android.view.View;

import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.model.CurrencyValue;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.SpeedValue;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.triplog.TripType;
import com.bosch.mome.cdl.sdk.model.value.CapacityValue;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;

import de.velleren.connected.dashboard.tripsdatamodel.ArrowsVisibilityEvent;
import de.velleren.connected.dashboard.tripsdatamodel.StatsHolderBuilder;
import de.velleren.connected.dashboard.tripsdatamodel.TripProfileData;
import de.velleren.connected.utils.DateTools;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public final class TriplogOverviewItem extends DashboardItem {
    final GarageVehicle vehicle;
    final TriplogProvider tripProvider;
    /**
     * Calendar of the displayed period, changed in place by navigation; in year mode only its year
     * is used.
     */
    final Calendar selectedMonth;
    /**
     * Year and month at construction time, the upper bound for forward navigation and for arrow
     * visibility.
     */
    final int currentYear;
    final int currentMonth;
    /**
     * True queries one month and fills daily arrays; false queries the whole year by passing -1 as
     * the month.
     */
    boolean monthMode;
    /**
     * Reused for every trip in month mode to turn the trip's end timestamp into a day of the
     * month.
     */
    final Calendar endTimeCalendar = DateTools.getCalendar();
    /**
     * Carries items of differing types (arrow state, label strings and the five stats objects per
     * query), hence typed Object.
     */
    PublishSubject<Object> outputSubject = PublishSubject.<Object>create();
    /**
     * Items here are only triggers; the pipeline ignores their value and rereads the calendar and
     * mode flag.
     */
    PublishSubject<Object> navigationSubject = PublishSubject.<Object>create();
    static final Object refreshSignal = new Object();
    private final ArrowsVisibilityEvent arrowsVisibility;
    private Subscription subscription;
    boolean fuelConsumptionAvailable;

    /**
     * Builds the pipeline but runs no query until the first signal reaches navigationSubject.
     */
    public TriplogOverviewItem(GarageVehicle currentVehicle, TriplogProvider tripDataProvider, Context context, boolean isFuelConsumptionAvailable) {
        super(11);
        this.vehicle = currentVehicle;
        this.tripProvider = tripDataProvider;
        this.fuelConsumptionAvailable = isFuelConsumptionAvailable;
        this.selectedMonth = DateTools.getCalendar();
        this.currentYear = this.selectedMonth.get(Calendar.YEAR);
        this.currentMonth = this.selectedMonth.get(Calendar.MONTH);
        this.monthMode = true;
        this.arrowsVisibility = new ArrowsVisibilityEvent();
        // Debounce merges signals that arrive within 100 ms, so three quick taps give one query,
        // and switchMap drops an unfinished query once a newer signal arrives. The builder is
        // created inside the lambda, so each query starts from a fresh one sized to the month's
        // days (31 for January, 0 in year mode); reduce emits it once when the trip stream
        // completes, or emits it untouched when there are no trips.
        this.subscription = this.navigationSubject.asObservable().debounce(100L, TimeUnit.MILLISECONDS, Schedulers.computation()).switchMap(signal -> this.tripProvider.getCalculatedTrips(this.vehicle.getVehicleId(), this.selectedMonth.get(Calendar.YEAR), this.monthMode ? this.selectedMonth.get(Calendar.MONTH) : -1).reduce(new StatsHolderBuilder(this.monthMode ? this.selectedMonth.getActualMaximum(Calendar.DAY_OF_MONTH) : 0, this.fuelConsumptionAvailable), (builder, trip) -> {
            builder.tripCount++;
            long milliseconds = trip.getTripTime().getMilliseconds();
            builder.durationSeconds += milliseconds;
            double tripDistance = trip.getDistance().getValue(com.bosch.mome.cdl.sdk.model.DistanceValue.Unit.KILOMETER);
            builder.distance += tripDistance;
            SpeedValue maxSpeed = trip.getMaxSpeed();
            // Trips without a maximum speed leave the running maximum unchanged.
            if (maxSpeed != null && builder.maxSpeed < maxSpeed.getValue(com.bosch.mome.cdl.sdk.model.SpeedValue.Unit.KILOMETERS_PER_HOUR)) {
                builder.maxSpeed = maxSpeed.getValue(com.bosch.mome.cdl.sdk.model.SpeedValue.Unit.KILOMETERS_PER_HOUR);
            }
            double averageSpeed = trip.getAverageSpeed().getValue(com.bosch.mome.cdl.sdk.model.SpeedValue.Unit.KILOMETERS_PER_HOUR);
            builder.speedSum += averageSpeed;
            double tripFuel = trip.getTotalConsumption().getValue(CapacityValue.Unit.LITER);
            builder.totalFuel += tripFuel;
            CurrencyValue aggregatedCosts = trip.getAggregatedCosts();
            if (aggregatedCosts != null) {
                builder.totalCosts += aggregatedCosts.getValue();
            }
            if (this.monthMode) {
                this.endTimeCalendar.setTimeInMillis(trip.getEndAddress().getTimestamp().getMilliseconds());
                int dayOfMonth = this.endTimeCalendar.get(Calendar.DAY_OF_MONTH);
                double dayFuel = trip.getTotalConsumption().getValue(CapacityValue.Unit.LITER);
                double dayDistance = trip.getDistance().getValue(DistanceValue.Unit.KILOMETER);
                float[] dailyFuel = builder.dailyFuel;
                // Days run from 1 to N and the arrays hold N entries, so day 31 of a 31-day month
                // lands at index 30; several trips on the same day add up.
                int fuelIndex = dayOfMonth - 1;
                dailyFuel[fuelIndex] = (float) (((double) dailyFuel[fuelIndex]) + dayFuel);
                float[] dailyDistance = builder.dailyDistance;
                int distanceIndex = dayOfMonth - 1;
                dailyDistance[distanceIndex] = (float) (((double) dailyDistance[distanceIndex]) + dayDistance);
            }
            int occasion = trip.getOccasion();
            // Occasions other than the work and business ordinals, including unexpected values,
            // are counted as private.
            if (occasion == TripType.WAY_TO_WORK.ordinal()) {
                builder.workTripsCount++;
            } else if (occasion == TripType.BUSINESS.ordinal()) {
                builder.businessTripsCount++;
            } else {
                builder.privateTripsCount++;
            }
            long fullStandingTime = trip.getFullStandingTime();
            builder.standingTimeSeconds += fullStandingTime;
            long drivingTime = trip.getDrivingTime();
            builder.drivingTimeSeconds += drivingTime;
            // sort the trip's distance into a bucket by its average speed
            double bucketSpeed = trip.getAverageSpeed().getValue(com.bosch.mome.cdl.sdk.model.SpeedValue.Unit.KILOMETERS_PER_HOUR);
            double bucketDistance = trip.getDistance().getValue(DistanceValue.Unit.KILOMETER);
            // Average speed picks the bucket. A trip averaging 85 km/h adds its distance to
            // overlandDistance, and one at exactly 120 km/h adds it to highwayDistance.
            if (bucketSpeed < 70.0d) {
                builder.cityDistance += bucketDistance;
            } else if (bucketSpeed < 120.0d) {
                builder.overlandDistance += bucketDistance;
            } else {
                builder.highwayDistance += bucketDistance;
            }
            return builder;
        })).subscribeOn(Schedulers.io()).subscribe(new ShortObserver() {
            @Override
            public void onNext(Object o) {
                publishStats((StatsHolderBuilder)o);
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "builder crashed!");
                // On failure, subscribers still receive a full set of outputs, built from an empty
                // builder with no days and fuel marked unavailable.
                publishStats(new StatsHolderBuilder(0, false));
            }

            // Emits five items per query, in this order; the profile's last argument marks an
            // empty period when no trip was counted.
            private void publishStats(final StatsHolderBuilder builder){
                outputSubject.onNext(builder.buildGeneralData(context));
                outputSubject.onNext(builder.buildSummaryData(context));
                outputSubject.onNext(builder.buildTripsOccasionData());
                outputSubject.onNext(new TripProfileData(
                        builder.highwayDistance,
                        builder.overlandDistance,
                        builder.cityDistance,
                        builder.tripCount == 0)
                );
                outputSubject.onNext(builder.buildDailyFuelConsumptionData(fuelConsumptionAvailable));
            }
        });
    }

    public final void moveToPrevious() {
        if (this.monthMode) {
            this.selectedMonth.add(Calendar.MONTH, -1);
        } else {
            this.selectedMonth.add(Calendar.YEAR, -1);
        }
        // Signals first so the debounced query starts, then publishes the new arrows and label at
        // once without waiting for the query.
        this.navigationSubject.onNext(refreshSignal);
        publishState();
    }

    public final void moveToNext() {
        // no navigation past the current period
        if (this.currentYear <= this.selectedMonth.get(Calendar.YEAR)) {
            // Example: if the current period is March 2024, a selected March 2024 returns early in
            // month mode while February 2024 advances; in year mode, any selected year at or after
            // the current one returns.
            if (!this.monthMode || this.currentMonth <= this.selectedMonth.get(Calendar.MONTH)) {
                return;
            }
        }
        if (this.monthMode) {
            this.selectedMonth.add(Calendar.MONTH, 1);
        } else {
            this.selectedMonth.add(Calendar.YEAR, 1);
        }
        this.navigationSubject.onNext(refreshSignal);
        publishState();
    }

    /**
     * Sets arrow visibility to INVISIBLE when the selection is at the current period, matching the
     * early return in moveToNext. It then emits the label, such as the locale's month name plus
     * the year in month mode, or just the year in year mode.
     */
    final void publishState() {
        if (this.monthMode) {
            if (this.currentYear <= this.selectedMonth.get(Calendar.YEAR) && this.currentMonth <= this.selectedMonth.get(Calendar.MONTH)) {
                this.arrowsVisibility.visibility = View.INVISIBLE;
            } else {
                this.arrowsVisibility.visibility = View.VISIBLE;
            }
        } else if (this.currentYear <= this.selectedMonth.get(Calendar.YEAR)) {
            this.arrowsVisibility.visibility = View.INVISIBLE;
        } else {
            this.arrowsVisibility.visibility = View.VISIBLE;
        }
        this.outputSubject.onNext(this.arrowsVisibility);
        String label = this.monthMode ? this.selectedMonth.getDisplayName(Calendar.MONTH, Calendar.LONG, DateTools.getLocale()) + " " + this.selectedMonth.get(Calendar.YEAR) : String.valueOf(this.selectedMonth.get(Calendar.YEAR));
        this.outputSubject.onNext(label);
    }

    @Override
    public final void refresh() {
        this.navigationSubject.onCompleted();
        this.outputSubject.onCompleted();
        this.subscription.unsubscribe();
    }
}
