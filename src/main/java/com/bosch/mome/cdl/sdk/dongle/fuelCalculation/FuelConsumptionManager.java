/*
 * Connects a trip to a fuel consumption strategy and saves its results. When a vehicle is given,
 * the constructor injects the provider and preferences and resolves a strategy from the available
 * response status. It passes the strategy a callback that saves each new finite consumption value
 * through the FuelProvider and refreshes the trip's fuel results. The setters forward distance,
 * mileage and coolant temperature to the strategy, and close closes it; all of them do nothing
 * when no vehicle was given.
 */
package com.bosch.mome.cdl.sdk.dongle.fuelCalculation;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.fuel.FuelProvider;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.dongle.availablerequest.AvailableResponses;
import com.bosch.mome.cdl.sdk.dongle.fuelCalculation.strategy.FuelConsumptionStrategy;
import com.bosch.mome.cdl.sdk.dongle.fuelCalculation.strategy.FuelStrategyResolver;
import com.bosch.mome.cdl.sdk.managers.TriplogManager;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.diax.response.CarResponse;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.workshops.ECTValue;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;

import dagger.Lazy;

import java.io.Closeable;
import java.io.IOException;

import javax.inject.Inject;

import rx.Observable;

public class FuelConsumptionManager implements Closeable{

    /**
     * Resolved on first use in saveInDatabase.
     */
    @Inject
    Lazy<FuelProvider> fuelProviderLazy;

    @Preferences
    @Inject
    SharedPreferences preferences;

    private FuelConsumptionStrategy strategy;
    private ECTValue engineCoolantTemperature;

    /**
     * Last consumption value saved; it starts at 0.0, so a first value of exactly 0.0 counts as
     * unchanged and is not saved.
     */
    double lastConsumption;
    /**
     * Stays true once any value is saved, after which every callback refreshes the trip's fuel
     * results, even for values it skips.
     */
    boolean fuelSaved;

    public FuelConsumptionManager(final FuelProvider fuelProvider, final TriplogManager triplogProvider,
                                  Observable<CarResponse> readerStream, final GarageVehicle garageVehicle, final Trip trip) {
        if (garageVehicle != null) {
            // Injection must come before resolve, because preferences is passed into the strategy
            // and only the injector sets it.
            FuelConsumptionComponent.Producer.produce().inject(this);

            strategy = FuelStrategyResolver.resolve(AvailableResponses.getInstance().getRequestsResponseStatus(),
                    readerStream,
                    garageVehicle, trip,
                    consumption -> {
                        if (consumption != null && !Double.isNaN(consumption) && !Double.isInfinite(consumption)) {
                            // Consecutive equal values are saved only once.
                            if (!consumption.equals(lastConsumption)) {
                                lastConsumption = consumption;

                                FuelConsumptionData data = new FuelConsumptionData();
                                data.setTimestamp(System.currentTimeMillis());
                                data.setValue(lastConsumption);
                                saveInDatabase(data, trip.getUserTripUUID(), garageVehicle.getVehicleId());

                                fuelSaved = true;
                            }
                        }
                        if (fuelSaved) {
                            fuelProvider.setFuelResults(triplogProvider, trip, garageVehicle.getVehicleId());
                        }
                    },
                    refuelledVolume -> { },
                    fuelLevel -> { }, preferences);

            // Publishes results once at construction, before any consumption has been computed.
            fuelProvider.setFuelResults(triplogProvider, trip, garageVehicle.getVehicleId());
        }
    }

    public void setDistance(int distance) {
        if (strategy != null) strategy.setCurrentDistance(distance);
    }

    public void setMileage(double meters) {
        // The cast drops any fraction of a meter.
        if (strategy != null) strategy.setStartMileage((long) meters);
    }

    public void setEngineCoolantTemperature(ECTValue ectValue) {
        engineCoolantTemperature = ectValue;
        if (strategy != null) strategy.setEngineCoolantTemperature(ectValue);
    }

    public void saveInDatabase(FuelConsumptionData fuelConsumptionData, String tripUUID, String vehicleId) {
        // Save errors go to an ErrorObserver with this message instead of being thrown to the
        // caller.
        fuelProviderLazy.get().saveFuelConsumption(fuelConsumptionData, vehicleId, tripUUID)
                .subscribe(new ErrorObserver("Fuel consumption save error"));
    }

    @Override
    public void close() throws IOException {
        if (strategy != null) strategy.close();
    }
}
