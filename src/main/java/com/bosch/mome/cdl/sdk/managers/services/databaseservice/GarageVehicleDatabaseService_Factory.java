/*
 * Dagger Factory that builds GarageVehicleDatabaseService instances. get() takes a Database from
 * the provider, constructs a new service and then runs the members injector on it before returning
 * it, so each call yields a fresh instance. The constructor is private, so the factory can only be
 * obtained through create().
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.MembersInjector;

public final class GarageVehicleDatabaseService_Factory implements Factory<GarageVehicleDatabaseService> {
    private final MembersInjector membersInjector;
    private final Provider<Database> databaseProvider;
    /**
     * This is true when assertions are off for this class, and the constructor's null checks are
     * then skipped.
     */
    private static boolean assertionsDisabled = !GarageVehicleDatabaseService_Factory.class.desiredAssertionStatus();

    @Override
    public final GarageVehicleDatabaseService get() {
        GarageVehicleDatabaseService garageVehicleDatabaseService = new GarageVehicleDatabaseService(this.databaseProvider.get());
        // Members are injected only after the constructor has returned, so injected fields are
        // unset while the constructor runs.
        this.membersInjector.injectMembers(garageVehicleDatabaseService);
        return garageVehicleDatabaseService;
    }

    private GarageVehicleDatabaseService_Factory(MembersInjector noOpMembersInjector, Provider<Database> databaseProvider) {
        if (!assertionsDisabled && noOpMembersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = noOpMembersInjector;

        if (!assertionsDisabled && databaseProvider == null) {
            throw new AssertionError();
        }
        this.databaseProvider = databaseProvider;
    }

    public static GarageVehicleDatabaseService_Factory create(MembersInjector noOpMembersInjector, Provider<Database> databaseProvider) {
        return new GarageVehicleDatabaseService_Factory(noOpMembersInjector, databaseProvider);
    }
}
