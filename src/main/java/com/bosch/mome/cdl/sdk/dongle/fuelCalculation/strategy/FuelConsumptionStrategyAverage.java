/*
 * Reports fuel consumption straight from the car's own consumption readings: the constructor
 * subscribes to the reader stream, keeps only FuelConsumption responses and forwards each valid
 * value to the listener. The trip, mileage, temperature and fill-up inputs are ignored, so close
 * only has to end the subscription.
 */
package com.bosch.mome.cdl.sdk.dongle.fuelCalculation.strategy;

import com.bosch.mome.cdl.sdk.model.diax.response.CarResponse;
import com.bosch.mome.cdl.sdk.model.diax.response.DiaxResponse;
import com.bosch.mome.cdl.sdk.model.workshops.ECTValue;
import com.bosch.mome.cdl.sdk.tools.rx.DiaxStreamObserver;

import rx.Observable;
import rx.Subscription;

public class FuelConsumptionStrategyAverage implements FuelConsumptionStrategy {

    private Subscription subscription;

    public FuelConsumptionStrategyAverage(Observable<CarResponse> readerStream, OnCalculationCompleted listener) {
        // Values flow to the listener as soon as the stream emits them; no other method has to be
        // called first.
        subscription = readerStream.ofType(DiaxResponse.FuelConsumption.class).subscribe(new DiaxStreamObserver<DiaxResponse.FuelConsumption>("FuelConsumptionStrategyAverage") {
            @Override
            public void onNext(DiaxResponse.FuelConsumption fuelConsumption) {
                // Invalid readings are dropped, so the listener never receives them.
                if (fuelConsumption.isValid()) {
                    listener.call(fuelConsumption.getValue());
                }
            }
        });
    }

    @Override
    public void setCurrentDistance(int metersCurrentTrip) {
        //ist nicht relevant
    }

    @Override
    public void setStartMileage(long startMileage) {
        //ist nicht relevant
    }

    @Override
    public void setEngineCoolantTemperature(ECTValue temp) {
        //ist nicht relevant
    }

    @Override
    public void onFillUpDetected(double fillUpConsumption) {
        //ist nicht relevant
    }

    @Override
    public void close() {
        // Setting the field to null after unsubscribing turns any later close call into a no-op.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
