/*
 * Reads and writes fuel consumption records through DBFuelConsumption on the injected Database,
 * and publishes computed FuelResults to subscribers through a BehaviorSubject. The query and save
 * methods wrap each database call in an Observable built with create, so the call runs on every
 * subscription and not when the method is called. setFuelResults zips the trip's latest average
 * with the vehicle's latest average and passes both to TripFuelCalculator. applyFuelConsumption
 * takes two such averages, derives the trip total, updates the trip and emits the results before
 * returning an Observable built from TriplogManager$3. One instance is shared through getInstance,
 * and its database field must be injected before any query runs.
 */
package com.bosch.mome.cdl.sdk.api.fuel;

import com.bosch.mome.cdl.sdk.dongle.fuelCalculation.FuelConsumptionData;
import com.bosch.mome.cdl.sdk.dongle.fuelCalculation.FuelResults;
import com.bosch.mome.cdl.sdk.internal.TripFuelCalculator;
import com.bosch.mome.cdl.sdk.managers.TriplogManager;
import com.bosch.mome.cdl.sdk.managers.TriplogManager$3;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.DBFuelConsumption;
import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.value.CapacityValue;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.BehaviorSubject;

public class FuelProvider {
  /**
   * Null until getFuelResults or newFuelResultsBehavior creates it, and applyFuelConsumption emits
   * nothing while it is null; a BehaviorSubject replays its latest value to each new subscriber.
   */
  private BehaviorSubject<FuelResults> fuelResults;
  @Inject public Database database;
  private static FuelProvider instance;

  private FuelProvider(FuelComponent fuelComponent) {
    fuelComponent.inject(this);
  }

  /**
   * Creates the instance on the first call and injects it from the given component; later calls
   * ignore the argument and return the same instance.
   */
  static FuelProvider getInstance(FuelComponent fuelComponent) {
    if(instance == null) {
      instance = new FuelProvider(fuelComponent);
    }

    return instance;
  }

  public Observable<Double> getAverageFuelConsumptionForTrip(final String tripUUID) {
    return Observable.create(new Observable.OnSubscribe<Double>() {
      @Override
      public void call(Subscriber<? super Double> subscriber) {
        Double result = DBFuelConsumption.getLatestConsumptionForTrip(tripUUID, database.writableDatabase);
        subscriber.onNext(result);
        subscriber.onCompleted();
      }
    });
  }

  public Observable<Double> getLastAverageFuelConsumption(final String vehicleId) {
    return Observable.create(new Observable.OnSubscribe<Double>() {
      @Override
      public void call(Subscriber<? super Double> subscriber) {
        Double result = DBFuelConsumption.getLatestConsumptionForVehicle(vehicleId, database.writableDatabase);
        subscriber.onNext(result);
        subscriber.onCompleted();
      }
    });
  }

  public Observable<Long> saveFuelConsumption(final FuelConsumptionData fuelInfo,
      final String vehicleId,
      final String tripUUID) {
    return Observable.create(new Observable.OnSubscribe<Long>() {
      @Override
      public void call(Subscriber<? super Long> subscriber) {
        Long id =
            DBFuelConsumption.insert(fuelInfo, vehicleId, tripUUID, database.writableDatabase);
        subscriber.onNext(id);
        subscriber.onCompleted();
      }
    });
  }

  public void newFuelResultsBehavior() {
    // Replaces any existing subject with a new one seeded with a zero result, so earlier
    // subscribers stop seeing updates and new subscribers first see 0.0.
    fuelResults = BehaviorSubject.create(new FuelResults(0.0));
  }

  public Observable<FuelResults> getFuelResults() {
    if(fuelResults == null) {
      fuelResults = BehaviorSubject.create(new FuelResults(0.0));
    }
    return fuelResults;
  }

  public void setFuelResults(final TriplogManager triplogProvider,
      final Trip trip,
      final String vehicleId) {
    // Does nothing for a null trip. Both lookups run only when zip subscribes, and the calculator
    // receives the trip average first and the vehicle's last average second.
    if(trip != null) {
      Observable<Double> avgDb = getAverageFuelConsumptionForTrip(trip.getUserTripUUID());
      Observable<Double> lastAvgDb = getLastAverageFuelConsumption(vehicleId);

      Observable.zip(avgDb, lastAvgDb, TripFuelCalculator.create(this, trip, vehicleId, triplogProvider))
          .subscribe(new ErrorObserver("trip save after set refuel"));
    }
  }

  /**
   * avg is the trip's own average in litres per 100 km, as the division below shows; last is the
   * vehicle's latest average and is used only when avg is null.
   */
  public Observable applyFuelConsumption(final Trip trip,
      final String vehicleUUID,
      final TriplogManager manager,
      final Double avg, final Double last) {

    FuelResults fuelResult = new FuelResults(avg);
    if (avg != null) {

      double distance = trip.getDistance().getValue(DistanceValue.Unit.KILOMETER);
      double tripAvg = avg;
      // Example: 6.5 L/100 km over 240 km gives 6.5 * 240 / 100 = 15.6 litres.
      double total = (tripAvg * distance) / 100;

      fuelResult.setAvg(avg);
      fuelResult.setTotal(total);

      // Vehicle-wide average read from the database and stored beside the trip values in the same
      // result.
      Double avgForLast30Days = DBFuelConsumption.getAverageConsumption(vehicleUUID, database.writableDatabase);
      fuelResult.setAvgForLast30Days(avgForLast30Days);

      trip.setTotalConsumption(new CapacityValue(total, CapacityValue.Unit.LITER));
      trip.setAverageFuelConsumption(avg);

      if(fuelResults!=null){
        fuelResults.onNext(fuelResult);
      }
    } else {

      // Without a trip average, the vehicle's last average is applied, but no total is computed
      // and the trip's total consumption is left as it was. If both values are null, nothing is
      // emitted and the trip is not changed.
      if (last != null) {
        fuelResult.setAvg(last);
        trip.setAverageFuelConsumption(last);
        if(fuelResults!=null) {
          fuelResults.onNext(fuelResult);
        }
      }
    }

    // The returned Observable is built from the manager and the trip whether or not any average
    // was applied.
    return Observable.create(new TriplogManager$3(manager, trip));
  }

  public Observable<Integer> deleteAllByVid(String vehicleId) {
    // Unlike the other methods, this delete runs right away when the method is called, not on
    // subscription; the Observable only carries the count returned by the delete.
    return Observable.just(DBFuelConsumption.deleteByVehicleId(vehicleId,database.writableDatabase));
  }

  public long insertFuelConsumptionAverage(double average, long timestamp, String vehicleId, String userTripUUID) {

    // Synchronous insert of a bare average with its timestamp; the row id from DBFuelConsumption
    // is returned directly.
    long id = DBFuelConsumption.insert(average,timestamp, vehicleId, userTripUUID, database.writableDatabase);

    return id;
  }
}
