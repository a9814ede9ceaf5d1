/*
 * Supplies the connected vehicle manager to the generated component. It calls the module's
 * provideManager, which returns the shared instance from ConnectedVehicleManager.getInstance, and
 * turns a null result into an immediate failure.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import dagger.internal.Factory;

public final class ConnectedVehicleManagerComponent$ConnectedVehicleManagerModule_ProvideManagerFactory implements Factory<ConnectedVehicleManager> {
    private final ConnectedVehicleManagerComponent.ConnectedVehicleManagerModule module;

    /**
     * Calls the module on every request, so it returns whatever getInstance gives at that moment;
     * a null throws NullPointerException instead of being passed on.
     */
    @Override
    public final ConnectedVehicleManager get() {
        ConnectedVehicleManager manager = this.module.provideManager();
        if (manager == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return manager;
    }

    private ConnectedVehicleManagerComponent$ConnectedVehicleManagerModule_ProvideManagerFactory(ConnectedVehicleManagerComponent.ConnectedVehicleManagerModule module) {
        assert module != null;
        this.module = module;
    }

    public static ConnectedVehicleManagerComponent$ConnectedVehicleManagerModule_ProvideManagerFactory create(ConnectedVehicleManagerComponent.ConnectedVehicleManagerModule module) {
        return new ConnectedVehicleManagerComponent$ConnectedVehicleManagerModule_ProvideManagerFactory(module);
    }
}
