/*
 * Answers fuel-price questions for vehicles and starts price syncing by delegating to a
 * CostManager. For the last refueling price it reads the manager's database service, preferences
 * and Gson directly.
 */
package com.bosch.mome.cdl.sdk.api.cost;

import com.bosch.mome.cdl.sdk.managers.CostManager;
import com.bosch.mome.cdl.sdk.managers.ConnectedVehicleFuelCosts;
import com.bosch.mome.cdl.sdk.managers.GarageVehicleFuelCosts;
import com.bosch.mome.cdl.sdk.model.cars.ConnectedVehicle;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.prefs.StringPreference;
import com.bosch.mome.cdl.sdk.model.trip.Refueling;
import com.bosch.mome.cdl.sdk.sync.SyncStatus;
import com.bosch.mome.cdl.sdk.sync.SyncType;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class CostProvider {
    private final CostManager costManager;

    @Inject
    public CostProvider(CostManager costManager) {
        this.costManager = costManager;
    }

    public Observable<Float> getCurrentGasPrice(String fuelType) {
        return costManager.observeFuelPrice(fuelType);
    }

    /**
     * Falls back in order: first the cost per liter of the vehicle's latest refueling, then a
     * cached price stored under "fuelPrice" followed by the vehicle's fuel-type value, then 1.0f
     * when neither exists.
     */
    public float getLastRefuelingPriceForVehicle(GarageVehicle garageVehicle) {
        CostManager manager = costManager;
        Refueling refueling = manager.refuelingDbService.getLatest(garageVehicle.getVehicleId());
        if (refueling != null) {
            return refueling.getCostsPerLiter();
        }

        // fall back to the stored price for the vehicle's fuel type
        Number cachedFuelPrice = CostManager.getCachedFuelPrice(new StringPreference(manager.sPreferences,
                "fuelPrice" + garageVehicle.getConnectedVehicle().getClassificationCriteria().getFuelTypeCriteria().getValue()),
                manager.gson);
        return (cachedFuelPrice != null) ? cachedFuelPrice.floatValue() : 1.0f;
    }


    /**
     * Fetch and sync prices.
     */
    public Observable<SyncStatus> syncPrices(final Observable<GarageVehicle> garageVehicles) {
        // A null source yields one ERROR SyncStatus instead of throwing. Otherwise toList waits
        // for the source to complete, so all vehicles are priced as one batch and a source that
        // never completes never syncs.
        CostManager manager = costManager;
        if (garageVehicles != null) {
            return garageVehicles.toList().flatMap(GarageVehicleFuelCosts.create(manager));
        }
        return Observable.just(new SyncStatus(SyncType.ERROR));
    }

    public Func1<GarageVehicle, Observable<GarageVehicle>> getCurrentGasPriceFunc(ConnectedVehicle connectedVehicle) {
        return ConnectedVehicleFuelCosts.create(costManager, connectedVehicle);
    }

}
