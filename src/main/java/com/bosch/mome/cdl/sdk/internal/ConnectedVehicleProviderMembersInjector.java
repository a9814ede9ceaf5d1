/*
 * Sets the connectedVehicleManager field of an already existing ConnectedVehicleProvider from a
 * raw Factory, fetching a fresh value from that factory on every injection.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.managers.vehicle.ConnectedVehicleManager;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ConnectedVehicleProviderMembersInjector implements MembersInjector<ConnectedVehicleProvider> {
    private final Factory connectedVehicleManagerFactory;

    @Override
    public void injectMembers(ConnectedVehicleProvider instance) {
        // A null target is rejected before the factory is asked for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The Factory is raw, so its result is cast, and a value of another type throws
        // ClassCastException here. Each call overwrites any manager set earlier.
        instance.connectedVehicleManager = (ConnectedVehicleManager) connectedVehicleManagerFactory.get();
    }

    private ConnectedVehicleProviderMembersInjector(Factory connectedVehicleManagerFactory) {
        // Active only with assertions enabled; otherwise a null factory fails on the first
        // injection.
        assert connectedVehicleManagerFactory != null;
        this.connectedVehicleManagerFactory = connectedVehicleManagerFactory;
    }

    public static ConnectedVehicleProviderMembersInjector create(Factory connectedVehicleManagerFactory) {
        return new ConnectedVehicleProviderMembersInjector(connectedVehicleManagerFactory);
    }
}
