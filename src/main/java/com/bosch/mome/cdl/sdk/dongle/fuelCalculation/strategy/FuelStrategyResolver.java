/*
 * Picks the fuel-consumption strategy from the availability map of the car's responses. It prefers
 * the direct average reading, then the absolute fuel level, then the fuel level in percent. The
 * two level-based strategies start from the trip's total consumption in litres and its distance in
 * metres. If building one throws, if no key is AVAILABLE, or if the map is null or empty, it
 * returns a strategy that ignores every input, so callers always get a non-null result they can
 * close.
 */
package com.bosch.mome.cdl.sdk.dongle.fuelCalculation.strategy;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.dongle.availablerequest.AvailableStatus;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.diax.response.CarResponse;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.value.CapacityValue;

import java.util.HashMap;

import rx.Observable;

import timber.log.Timber;

public class FuelStrategyResolver {

  public static FuelConsumptionStrategy resolve(HashMap<String, AvailableStatus> requestsResponseStatus,
                                                Observable<CarResponse> readerStream,
                                                GarageVehicle garageVehicle,
                                                Trip tripInformation,
                                                FuelConsumptionStrategy.OnCalculationCompleted consumptionListener,
                                                FuelConsumptionStrategy.OnRefuellingDetected refuellingListener,
                                                FuelConsumptionStrategy.OnFuelLevelChanged fuelLevelListener,
                                                SharedPreferences sharedPreferences) {
    // A null or empty map means nothing is known about the car, so no subscription is made at all.
    if (requestsResponseStatus == null || requestsResponseStatus.isEmpty()) {
      return new FuelConsumptionStrategyNotAvailable();
    }

    // The checks run in priority order. Once a key is available, the later keys are not checked,
    // even if that key's strategy then fails to build.
    if (isStatusAvailable("FUEL_AVG_CONSUMPTION", requestsResponseStatus)) {
      return new FuelConsumptionStrategyAverage(readerStream, consumptionListener);
    } else if (isStatusAvailable("FUEL_LEVEL", requestsResponseStatus)) {
      // Catching Exception covers a null trip, total consumption or distance, and any failure
      // inside the strategy's constructor. Each of these leads to the fallback at the end.
      try {
        return new FuelConsumptionStrategyLevel(readerStream, consumptionListener,
                                                refuellingListener, fuelLevelListener,
                                                garageVehicle,
                                                tripInformation.getTotalConsumption().getValue(CapacityValue.Unit.LITER),
                                                tripInformation.getDistance().getValue(DistanceValue.Unit.METER), sharedPreferences);
      } catch (Exception e) {
        Timber.d(e, "one of the values was not available!, fallback to missing strategy");
      }
    } else if (isStatusAvailable("FUEL_LEVEL_PERCENT", requestsResponseStatus)) {
      try {
        return new FuelConsumptionStrategyLevelPercent(readerStream, consumptionListener,
                                                       refuellingListener, fuelLevelListener,
                                                       getTankCapacity(garageVehicle),
                                                       garageVehicle,
                                                       tripInformation.getTotalConsumption().getValue(CapacityValue.Unit.LITER),
                                                       tripInformation.getDistance().getValue(DistanceValue.Unit.METER), sharedPreferences);
      } catch (Exception e) {
        Timber.d(e, "one of the values was not available!, fallback to missing strategy");
      }
    }

    return new FuelConsumptionStrategyNotAvailable();
  }


  /**
   * A missing key counts as not available; only the exact AVAILABLE status passes.
   */
  private static boolean isStatusAvailable(String key, HashMap<String, AvailableStatus> requestsResponseStatus) {
    AvailableStatus status = requestsResponseStatus.get(key);
    return status != null && status.equals(AvailableStatus.AVAILABLE);
  }

  /**
   * Get tank capacity
   *
   * @return Tank capacity default 40l
   */
  public static int getTankCapacity(GarageVehicle garageVehicle) {
    // For example, a reported capacity of 55.8 litres is cut to 55. A reported 0, or a null
    // anywhere along the lookup chain, keeps the 40-litre default.
    int tankCapacity = 40;
    try {
      tankCapacity = (int) garageVehicle.getConnectedVehicle().getInformationCriteria("FAS").getTankCapacity().getValue(CapacityValue.Unit.LITER);
      if (tankCapacity == 0) {
        tankCapacity = 40;
      }
    } catch (NullPointerException ex) {
      Timber.d(ex, "TankCapacity");
    }
    return tankCapacity;
  }
}
