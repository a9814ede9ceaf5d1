/*
 * Bundles six injected API providers, so a caller can receive one object and fetch each provider
 * through its getter. The constructor is the injection point, so the dependency graph must supply
 * every argument. The fields are final and set once, and each getter returns the instance that was
 * passed in, with no lazy creation.
 */
package com.bosch.mome.cdl.sdk.tools;

import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;

import javax.inject.Inject;

public class ProvidersContainer {

    private final GarageProvider garageProvider;
    private final ConnectedVehicleProvider connectedVehicleProvider;
    private final ErrorProvider errorProvider;
    private final TriplogProvider triplogProvider;
    private final RefuelProvider refuelProvider;
    private final CostProvider costProvider;

    /**
     * The arguments are stored as given, without null checks.
     */
    @Inject
    public ProvidersContainer(GarageProvider garageProvider, ConnectedVehicleProvider connectedVehicleProvider, ErrorProvider errorProvider, TriplogProvider triplogProvider,
                       RefuelProvider refuelProvider, CostProvider costProvider) {
        this.garageProvider = garageProvider;
        this.connectedVehicleProvider = connectedVehicleProvider;
        this.errorProvider = errorProvider;
        this.triplogProvider = triplogProvider;
        this.refuelProvider = refuelProvider;
        this.costProvider = costProvider;
    }

    public GarageProvider getGarageProvider() {
        return garageProvider;
    }

    public ConnectedVehicleProvider getConnectedVehicleProvider() {
        return connectedVehicleProvider;
    }

    public ErrorProvider getErrorProvider() {
        return errorProvider;
    }

    public TriplogProvider getTriplogProvider() {
        return triplogProvider;
    }

    public RefuelProvider getRefuelProvider() {
        return refuelProvider;
    }

    public CostProvider getCostProvider() {
        return costProvider;
    }
}
