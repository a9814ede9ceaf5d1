/*
 * Works like the fuel-level strategy, but the car reports fuel as a percentage of the tank. Each
 * valid FuelLevelPercent reading is converted to an amount using the tank capacity passed in, and
 * that amount goes into a CalculateFuel. The calculator also receives the trip inputs and fill-ups
 * and emits results through the listeners. close ends the subscription and then closes the
 * calculator.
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

public class FuelConsumptionStrategyLevelPercent implements FuelConsumptionStrategy {
  private final CalculateFuel calculator;
  private Subscription subscription;

  /**
   * tankCapacity sets the unit of the amounts handed to the calculator; the resolver passes
   * litres. garageVehicle must be non-null because its id is read at once.
   */
  public FuelConsumptionStrategyLevelPercent(Observable<CarResponse> readerStream,
                                      OnCalculationCompleted consumptionListener,
                                      OnRefuellingDetected refuellingListener,
                                      OnFuelLevelChanged fuelLevelListener,
                                      int tankCapacity,
                                      GarageVehicle garageVehicle,
                                      double tripInitialConsumption,
                                      double tripInitialDistance,
                                      SharedPreferences sharedPreferences) {

    calculator = new CalculateFuel(garageVehicle.getVehicleId(), tripInitialConsumption,
                                   tripInitialDistance, sharedPreferences, consumptionListener,
                                   refuellingListener, fuelLevelListener);

    subscription = readerStream.ofType(DiaxResponse.FuelLevelPercent.class).subscribe(new DiaxStreamObserver<DiaxResponse.FuelLevelPercent>("FuelConsumptionStrategyAverage") {
      @Override
      public void onNext(DiaxResponse.FuelLevelPercent fuelLevelPercent) {
        if (fuelLevelPercent.isValid()) {
          // The amount is percent times capacity over 100. For example, 25 % of a 40-litre tank
          // gives 25 * 40 / 100.0 = 10.0. Dividing by 100.0 keeps the result in floating point.
          Double fuel = fuelLevelPercent.getValue() * tankCapacity / 100.0;
          calculator.collectData(fuel);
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
    // Unsubscribing first stops new readings from being passed to the calculator before it is
    // closed.
    calculator.close();
  }
}
