/*
 * Keeps a shared DongleData snapshot current by subscribing, in the constructor, to five views of
 * the DiaxReader response stream, one per response type. Each observer ignores responses whose
 * isValid() is false. For a valid response it stores the value and a receipt timestamp in
 * dongleData. Engine speed and vehicle speed also go to the TripTimeCalculation singleton, and
 * mileage goes to the MileageCalculationManager singleton. All five subscriptions sit in one
 * CompositeSubscription, so close() cancels them together.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import com.bosch.mome.cdl.sdk.dongle.diaxreader.DiaxReader;
import com.bosch.mome.cdl.sdk.dongle.mileageCalculation.MileageCalculationManager;
import com.bosch.mome.cdl.sdk.dongle.track.TripTimeCalculation;
import com.bosch.mome.cdl.sdk.model.diax.response.DiaxResponse;
import com.bosch.mome.cdl.sdk.model.trip.DongleData;
import com.bosch.mome.cdl.sdk.tools.rx.DiaxStreamObserver;

import java.io.Closeable;
import java.util.Calendar;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Records the latest valid values received from the DiaX response stream together with their timestamps:
 * <p/>
 * 1. engine speed (rpm), also passed to {@link TripTimeCalculation}
 * <p/>
 * 2. vehicle speed, also passed to {@link TripTimeCalculation}
 * <p/>
 * 3. mileage, also passed to {@link MileageCalculationManager}
 * <p/>
 * 4. fuel level
 * <p/>
 * 5. fuel level percent
 * <p/>
 * Closing this recorder stops listening to the data.
 */

public class RecorderDiax implements Closeable {
    /**
     * Starts empty; each field keeps its last valid value until a newer valid response replaces
     * it, since invalid responses never clear anything.
     */
    DongleData dongleData = new DongleData();
    /**
     * Holds every stream subscription made by the constructor so that close() can end them in one
     * call.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    @Inject
    RecorderDiax() {

        subscriptions = new CompositeSubscription();
        // All five subscriptions share this reader's response stream; ofType filters by class, so
        // each observer only sees its own response type.
        DiaxReader diaxReader = DiaxReader.getInstance();

        //1
        subscriptions.add(
                diaxReader.getResponseStream()
                        .ofType(DiaxResponse.RPM.class)
                        .subscribe(new DiaxStreamObserver("RPM") {
                            @Override
                            public void onNext(Object o) {
                                // This cast cannot fail, because ofType above only lets RPM
                                // responses through.
                                DiaxResponse.RPM rpm = (DiaxResponse.RPM) o;
                                if (rpm.isValid()) {
                                    // The value is cast to int for storage, while
                                    // TripTimeCalculation receives it uncast.
                                    dongleData.setEngineSpeed((int) rpm.getValue());
                                    // The timestamp is taken on this device when the response
                                    // arrives, in epoch milliseconds, not from the response
                                    // itself.
                                    dongleData.setTimestampEngineSpeed(Calendar.getInstance().getTimeInMillis());
                                    TripTimeCalculation.getInstance().updateEngineSpeed(rpm.getValue());
                                }
                            }
                        }));

        // 2
        subscriptions.add(
                diaxReader.getResponseStream()
                        .ofType(DiaxResponse.VehicleSpeed.class)
                        .subscribe(new DiaxStreamObserver("VehicleSpeed") {
                            @Override
                            public void onNext(Object o) {
                                DiaxResponse.VehicleSpeed speed = (DiaxResponse.VehicleSpeed) o;
                                if (speed.isValid()) {
                                    // Unlike RPM and mileage, speed is stored without an int cast.
                                    dongleData.setSpeed(speed.getValue());
                                    dongleData.setTimestampSpeed(Calendar.getInstance().getTimeInMillis());
                                    TripTimeCalculation.getInstance().updateDrivingSpeed(speed.getValue());
                                }
                            }
                        }));

        // 3
        subscriptions.add(
                diaxReader.getResponseStream()
                        .ofType(DiaxResponse.Mileage.class)
                        .subscribe(new DiaxStreamObserver("Mileage") {
                            @Override
                            public void onNext(Object o) {
                                DiaxResponse.Mileage mileage = (DiaxResponse.Mileage) o;
                                if (mileage.isValid()) {
                                    // Mileage is cast to int both for storage and for
                                    // MileageCalculationManager, so both hold the same number.
                                    dongleData.setMileage((int) mileage.getValue());
                                    dongleData.setTimestampMileage(Calendar.getInstance().getTimeInMillis());
                                    MileageCalculationManager.getInstance().setVehicleMileage((int) mileage.getValue());
                                }
                            }
                        }));
        // 4
        subscriptions.add(
                diaxReader.getResponseStream()
                        .ofType(DiaxResponse.FuelLevel.class)
                        .subscribe(new DiaxStreamObserver("FuelLevel") {
                            @Override
                            public void onNext(Object o) {
                                DiaxResponse.FuelLevel fuelLevel = (DiaxResponse.FuelLevel) o;
                                if (fuelLevel.isValid()) {
                                    // Fuel readings are only stored here; no other component is
                                    // notified of them.
                                    dongleData.setFuelLevel(fuelLevel.getValue());
                                    dongleData.setTimestampFuelLevel(Calendar.getInstance().getTimeInMillis());
                                }
                            }
                        }));
        // 5
        subscriptions.add(
                diaxReader.getResponseStream()
                        .ofType(DiaxResponse.FuelLevelPercent.class)
                        .subscribe(new DiaxStreamObserver("FuelLevelPercent") {
                            @Override
                            public void onNext(Object o) {
                                DiaxResponse.FuelLevelPercent fuelLevelPercent = (DiaxResponse.FuelLevelPercent) o;

                                if (fuelLevelPercent.isValid()) {
                                    dongleData.setFuelLevelPercent(fuelLevelPercent.getValue());
                                    dongleData.setTimestampFuelLevelPercent(Calendar.getInstance().getTimeInMillis());
                                }
                            }
                        }));
    }


    @Override
    public void close() {
        // The checks make repeated close() calls harmless. Once a CompositeSubscription is
        // unsubscribed it also cancels anything added later, so a closed recorder cannot be
        // restarted.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
