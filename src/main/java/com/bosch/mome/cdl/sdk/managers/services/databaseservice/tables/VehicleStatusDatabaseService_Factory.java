/*
 * Builds VehicleStatusDatabaseService instances for dependency injection: each get() call takes a
 * Database and a Gson from the two providers, passes them to the constructor, then lets the
 * members injector fill any injected fields. Instances of the factory come only from the static
 * create method.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.MembersInjector;

public final class VehicleStatusDatabaseService_Factory implements Factory<VehicleStatusDatabaseService> {

    /**
     * True when this class runs without assertions, in which case the constructor's null checks
     * are skipped.
     */
    private static boolean assertionsDisabled = !VehicleStatusDatabaseService_Factory.class.desiredAssertionStatus();

    @Override
    public VehicleStatusDatabaseService get() {

        VehicleStatusDatabaseService instance = new VehicleStatusDatabaseService(
                databaseProvider.get(),
                gsonProvider.get());
        // Member injection must follow construction because it works on the already built
        // instance.
        membersInjector.injectMembers(instance);
        return instance;
    }

    private final MembersInjector membersInjector;

    private final Factory<Database> databaseProvider;

    private final Factory<Gson> gsonProvider;

    private VehicleStatusDatabaseService_Factory(
            MembersInjector membersInjector,
            Factory<Database> databaseProvider,
            Factory<Gson> gsonProvider) {

        // A null argument raises AssertionError only when assertions are enabled; otherwise it is
        // stored and get() throws NullPointerException later.
        if (!assertionsDisabled && membersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector;

        if (!assertionsDisabled && databaseProvider == null) {
            throw new AssertionError();
        }
        this.databaseProvider = databaseProvider;

        if (!assertionsDisabled && gsonProvider == null) {
            throw new AssertionError();
        }
        this.gsonProvider = gsonProvider;
    }

    /**
     * The only way to build the factory, since the constructor is private.
     */
    public static VehicleStatusDatabaseService_Factory create(
            MembersInjector membersInjector,
            Factory<Database> databaseProvider,
            Factory<Gson> gsonProvider) {

        return new VehicleStatusDatabaseService_Factory(membersInjector,
                databaseProvider,
                gsonProvider);
    }
}
