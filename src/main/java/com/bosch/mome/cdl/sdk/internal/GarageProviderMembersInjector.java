/*
 * Fills the garageVehicleManager field of an existing GarageProvider with a GarageVehicleManager
 * taken from the supplied factory at injection time.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.managers.vehicle.GarageVehicleManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class GarageProviderMembersInjector implements MembersInjector<GarageProvider> {
    private final Factory<GarageVehicleManager> factory;

    private GarageProviderMembersInjector(Factory<GarageVehicleManager> factory) {
        assert factory != null;
        this.factory = factory;
    }

    public static GarageProviderMembersInjector create(Factory<GarageVehicleManager> factory) {
        return new GarageProviderMembersInjector(factory);
    }

    @Override
    public void injectMembers(GarageProvider instance) {
        // Injecting into null is rejected with an explicit NullPointerException. Each call asks
        // the factory again, so whether two providers share one manager depends on that factory.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.garageVehicleManager = this.factory.get();
        }
    }
}
