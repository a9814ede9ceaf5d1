/*
 * Derives consumption from absolute fuel-level readings. The constructor builds a CalculateFuel
 * from the vehicle id, the trip's initial consumption and distance, the shared preferences and all
 * three listeners, then subscribes to FuelLevel responses and passes each valid value to it. The
 * setters and fill-up notifications are forwarded to the same calculator, so it holds all state
 * and emits every result. close ends the subscription before it closes the calculator.
 */
package com.bosch.mome.cdl.sdk.dongle.fuelCalculation.strategy;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.dongle.fuelCalculation.CalculateFuel;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.diax.response.CarResponse;
import com.bosch.mome.cdl.sdk.model.diax.response.DiaxResponse;
import com.bosch.mome.cdl.sdk.model.workshops.ECTValue;
import com.bosch.mome.cdl.sdk.tools.rx.DiaxStreamObserver;

import rx.Observable;
import rx.Subscription;

public class FuelConsumptionStrategyLevel implements FuelConsumptionStrategy {
  private Subscription subscription;
  private final CalculateFuel calculator;

  /**
   * Package-private, so only code in this package, such as the resolver, can create it;
   * garageVehicle must be non-null because its id is read at once.
   */
  FuelConsumptionStrategyLevel(Observable<CarResponse> readerStream,
                               OnCalculationCompleted consumptionListener,
                               OnRefuellingDetected refuellingListener,
                               OnFuelLevelChanged fuelLevelListener,
                               GarageVehicle garageVehicle,
                               double tripInitialConsumption,
                               double tripInitialDistance,
                               SharedPreferences sharedPreferences) {

    // The final field is assigned before subscribing, so the observer never reads a null
    // calculator, even if the stream emits during subscribe.
    calculator = new CalculateFuel(garageVehicle.getVehicleId(), tripInitialConsumption,
                                   tripInitialDistance, sharedPreferences, consumptionListener,
                                   refuellingListener, fuelLevelListener);

    subscription = readerStream.ofType(DiaxResponse.FuelLevel.class).subscribe(new DiaxStreamObserver<DiaxResponse.FuelLevel>("FuelConsumptionStrategyLevel") {
      @Override
      public void onNext(DiaxResponse.FuelLevel fuelLevel) {
        if (fuelLevel.isValid()) {
          calculator.collectData(fuelLevel.getValue());
        }
      }
    });
  }

  @Override
  public void setCurrentDistance(int metersCurrentTrip) {
    calculator.setCurrentDistance(metersCurrentTrip);
  }

  @Override
  public void setStartMileage(long startMileage) {
    calculator.setStartMileage(startMileage);
  }

  @Override
  public void setEngineCoolantTemperature(ECTValue temp) {
    calculator.setEngineCoolantTemperature(temp);
  }

  @Override
  public void onFillUpDetected(double fillUpConsumption) {
    calculator.onFillUpDetected(fillUpConsumption);
  }

  @Override
  public void close() {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
      subscription = null;
    }
    // The calculator is closed on every call, even when the subscription had already ended.
    calculator.close();
  }
}
