/*
 * Supplies ConnectedVehicleProvider instances by calling the module's createProvider on every
 * get(), and turns a null result into an exception.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;

import dagger.internal.Factory;

public final class ConnectedVehicleProviderFactory implements Factory<ConnectedVehicleProvider> {
    private final ConnectedVehicleComponent.ConnectedVehicleModule connectedVehicleModule;

    @Override
    public ConnectedVehicleProvider get() {
        // createProvider runs again on each call, and a null result throws NullPointerException,
        // so provide() in the component never hands back null.
        ConnectedVehicleProvider provided = connectedVehicleModule.createProvider();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    private ConnectedVehicleProviderFactory(ConnectedVehicleComponent.ConnectedVehicleModule connectedVehicleModule) {
        // With assertions disabled a null module is accepted here and fails only on the first
        // get().
        assert connectedVehicleModule != null;
        this.connectedVehicleModule = connectedVehicleModule;
    }

    public static ConnectedVehicleProviderFactory create(ConnectedVehicleComponent.ConnectedVehicleModule connectedVehicleModule) {
        return new ConnectedVehicleProviderFactory(connectedVehicleModule);
    }
}
