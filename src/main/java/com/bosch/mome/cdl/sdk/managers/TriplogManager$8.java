/*
 * Finishes a trip on subscribe. It fills in the end location, start and end mileage, end
 * timestamp, max speed, sample count, fuel costs and driving time from the trip's stored samples
 * and the account settings, then saves the trip. The subscriber is notified about the trip update
 * before start and end mileage records are written to the mileage database. The account
 * configuration is read again from preferences for each check rather than kept.
 */
package com.bosch.mome.cdl.sdk.managers;

import android.text.TextUtils;

import com.bosch.mome.cdl.sdk.dongle.availablerequest.AvailableResponses;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageDatabase;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager$1;
import com.bosch.mome.cdl.sdk.managers.vehicle.GarageVehicleManager;
import com.bosch.mome.cdl.sdk.model.CurrencyValue;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.SpeedValue;
import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripSample;
import com.bosch.mome.cdl.sdk.model.value.CapacityValue;

import java.util.Calendar;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public class TriplogManager$8 implements Observable.OnSubscribe {
    private TriplogManager manager;
    private Trip trip;

    public TriplogManager$8(TriplogManager manager, Trip trip) {
        this.manager = manager;
        this.trip = trip;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber)o;
        // These four lookups by the trip's UUID differ in their boolean flags, and the third uses
        // getSample instead of findSample. Any of them may return null, and each later use checks
        // its sample for null first.
        TripSample firstTripSample = manager.tripDatabaseService.findSample(this.trip.getUserTripUUID(), false, false, false, null);
        TripSample endSampleWithGps = manager.tripDatabaseService.findSample(this.trip.getUserTripUUID(), true, false, false, null);
        TripSample firstMileageSample = manager.tripDatabaseService.getSample(this.trip.getUserTripUUID(), false, false, true, null);
        TripSample lastMileageSample = manager.tripDatabaseService.findSample(this.trip.getUserTripUUID(), false, false, true, null);
        Timber.d("endTrip trip: %s", this.trip.getUserTripUUID());
        // getAverageSpeed() must be non-null here, because its value is read for this log line.
        Timber.d("endTrip trip avg speed: %s", this.trip.getAverageSpeed().getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR));
        AccountManager accountManager = manager.accountManager;
        // The end address location is overwritten from the GPS sample only when the account's
        // triplog configuration allows start/end data and a sample was found.
        if (AccountBase.retrieve(accountManager.preferences, accountManager.gson).getTriplogConfiguration().isStartEndAllowed()
                && endSampleWithGps != null) {
            trip.getEndAddress().setLocation(endSampleWithGps.getGps());
        }
        // Start mileage becomes the sample's dongle mileage in meters. It keeps the type of any
        // existing start mileage and defaults to AUTOMATIC when there was none.
        if (firstMileageSample != null) {
            Mileage startMileage = trip.getStartAddress().getMileage();
            Mileage.Type origin = Mileage.Type.AUTOMATIC;
            if (startMileage != null) {
                origin = startMileage.getType();
            }
            trip.getStartAddress().setMileage(firstMileageSample.getDongleData().getMileage(), DistanceValue.Unit.METER, origin);
            trip.getStartAddress().getMileage();
        }
        // A dongle mileage of 0 or less is not taken as the end mileage, so the end address keeps
        // what it had.
        if (lastMileageSample != null && lastMileageSample.getDongleData().getMileage() > 0) {
            Mileage endMileage = trip.getEndAddress().getMileage();
            Mileage.Type origin = Mileage.Type.AUTOMATIC;
            if (endMileage != null) {
                origin = endMileage.getType();
            }
            trip.getEndAddress().setMileage(lastMileageSample.getDongleData().getMileage(), DistanceValue.Unit.METER, origin);
            trip.getEndAddress().getMileage();
        }
        if (firstTripSample != null) {
            // An end timestamp of 0 ms counts as unset and is filled from the found sample's time,
            // copied into a new Timestamp; an end time that is already set is kept.
            if (trip.getEndAddress().getTimestamp().getMilliseconds() == 0) {
                trip.getEndAddress().setTimestamp(new Timestamp(firstTripSample.getTimestamp().getMilliseconds()));
                trip.getEndAddress().getTimestamp().getMilliseconds();
            }
        }
        // Max speed is stored in km/h only when the configuration allows it; otherwise it is set
        // to null.
        double maxSpeedOfTrip = manager.tripDatabaseService.getSampleValue(this.trip.getUserTripUUID());
        accountManager = manager.accountManager;
        this.trip.setMaxSpeed(AccountBase.retrieve(accountManager.preferences, accountManager.gson).getTriplogConfiguration().isMaxSpeedAllowed()
                ? new SpeedValue(maxSpeedOfTrip, SpeedValue.Unit.KILOMETERS_PER_HOUR) : null);
        long samplesCount = manager.tripDatabaseService.getSampleCount(this.trip.getUserTripUUID());
        this.trip.setNumberOfSamples(samplesCount);
        // Costs are total consumption in liters times the trip's fuel price, with a null currency,
        // so 40 L at 1.5 gives 60.0. Without consumption, the previous costs stay.
        if (this.trip.getTotalConsumption() != null) {
            CapacityValue capacityValue = this.trip.getTotalConsumption();
            double liter = capacityValue.getValue(CapacityValue.Unit.LITER);
            this.trip.setAggregatedCosts(new CurrencyValue(liter * this.trip.getFuelPrice(), null));
        }
        this.trip.setModified(new Timestamp(Calendar.getInstance().getTimeInMillis()));
        this.trip.setCalculated(true);
        // Trip time is converted from milliseconds to seconds before the full standing time is
        // subtracted. For example, 3,600,000 ms and 600 give 3000, while 4000 would give -400,
        // which the next check clamps to 0.
        this.trip.setDrivingTime((this.trip.getTripTime().getMilliseconds() / 1000) - this.trip.getFullStandingTime());
        if (this.trip.getDrivingTime() < 0) {
            this.trip.setDrivingTime(0);
        }
        this.trip.getTripTime().getMilliseconds();
        this.trip.getDrivingTimeMillis();
        this.trip.getStandingTimeMillis();
        this.trip.getPauseTimeMillis();
        this.trip.setNumberOfSamples(manager.tripDatabaseService.getSampleRowCount(this.trip.getUserTripUUID()));
        // An update count above 0 means the row was written; in that case the saved trip is
        // emitted and the stream completes.
        if (manager.tripDatabaseService.update(this.trip) > 0) {
            subscriber.onNext(this.trip);
            subscriber.onCompleted();
        } else {
            subscriber.onNext(null);
            subscriber.onError(new Exception("wrong data"));
        }
        // For the start mileage record, an empty vehicle id falls back to the currently selected
        // garage vehicle; if that is null too, the id stays empty.
        if (firstMileageSample != null && firstMileageSample.getDongleData() != null) {
            Mileage startMileage = new Mileage(firstMileageSample.getDongleData());
            if (TextUtils.isEmpty(startMileage.getVehicleId())) {
                GarageVehicle garageVehicle = selectedVehicle(manager.garageVehicleManager);
                if (garageVehicle != null) {
                    startMileage.setVehicleId(garageVehicle.getVehicleId());
                }
            }
            // When MILEAGE cannot be requested, the start record takes the type of the latest
            // stored mileage for its vehicle, or ESTIMATED when there is no vehicle id or no
            // stored mileage.
            if (!AvailableResponses.getInstance().canRequestFor("MILEAGE")) {
                MileageManager mileageManager = manager.mileageManager;
                String vehicleId = startMileage.getVehicleId();
                Mileage latestMileage = vehicleId == null ? null : MileageDatabase.getLatestMileage(mileageManager.database, vehicleId);
                Mileage.Type origin = Mileage.Type.ESTIMATED;
                if (latestMileage != null) {
                    origin = latestMileage.getType();
                }
                startMileage.setType(origin);
            }
            MileageManager mileageManager = manager.mileageManager;
            // The record is marked synced now, prepared, inserted into the mileage database, and
            // then passed to MileageManager$1 with the label "save Mileage".
            startMileage.setSynced(Timestamp.now());
            MileageManager.prepareMileage(startMileage);
            MileageDatabase.insert(mileageManager.database, startMileage);
            Observable.just(startMileage).subscribe(new MileageManager$1(mileageManager, "save Mileage"));
        }
        if (lastMileageSample != null && lastMileageSample.getDongleData() != null) {
            Mileage endMileage = new Mileage(lastMileageSample.getDongleData());
            if (TextUtils.isEmpty(endMileage.getVehicleId())) {
                GarageVehicle garageVehicle = selectedVehicle(manager.garageVehicleManager);
                if (garageVehicle != null) {
                    endMileage.setVehicleId(garageVehicle.getVehicleId());
                }
            }
            // Unlike the start record, the end record is set straight to ESTIMATED here without
            // looking at stored mileage.
            if (!AvailableResponses.getInstance().canRequestFor("MILEAGE")) {
                endMileage.setType(Mileage.Type.ESTIMATED);
            }
            MileageManager mileageManager = manager.mileageManager;
            endMileage.setSynced(Timestamp.now());
            MileageManager.prepareMileage(endMileage);
            MileageDatabase.insert(mileageManager.database, endMileage);
            Observable.just(endMileage).subscribe(new MileageManager$1(mileageManager, "save Mileage"));
        }
    }

    /** The stored garage vehicle for the selected vehicle subject's current value, or null if it holds none. */
    private static GarageVehicle selectedVehicle(GarageVehicleManager garageVehicleManager) {
        GarageVehicle selected = garageVehicleManager.vehicleSubject.getValue();
        return selected == null ? null : garageVehicleManager.loadVehicle(selected.getVehicleId());
    }
}
