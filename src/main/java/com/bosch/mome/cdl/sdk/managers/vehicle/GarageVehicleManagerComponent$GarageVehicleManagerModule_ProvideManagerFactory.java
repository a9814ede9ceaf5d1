/*
 * Supplies the garage vehicle manager to the generated component. It calls the module's
 * provideManager, which returns GarageVehicleManager.getInstance, and fails on a null result.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import dagger.internal.Factory;

public final class GarageVehicleManagerComponent$GarageVehicleManagerModule_ProvideManagerFactory implements Factory<GarageVehicleManager> {
    private final GarageVehicleManagerComponent.GarageVehicleManagerModule module;

    /**
     * Delegates on each call, so it returns whatever instance getInstance gives at that time; a
     * null throws NullPointerException instead of being passed on.
     */
    @Override
    public final GarageVehicleManager get() {
        GarageVehicleManager manager = this.module.provideManager();
        if (manager == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return manager;
    }

    private GarageVehicleManagerComponent$GarageVehicleManagerModule_ProvideManagerFactory(GarageVehicleManagerComponent.GarageVehicleManagerModule module) {
        assert module != null;
        this.module = module;
    }

    public static GarageVehicleManagerComponent$GarageVehicleManagerModule_ProvideManagerFactory create(GarageVehicleManagerComponent.GarageVehicleManagerModule module) {
        return new GarageVehicleManagerComponent$GarageVehicleManagerModule_ProvideManagerFactory(module);
    }
}
