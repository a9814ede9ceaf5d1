/*
 * Fills the injected fields of a GarageOverviewActivity. injectMembers first runs the BaseActivity
 * injector on the same instance, then takes the garage, connected-vehicle and live-dongle
 * providers from their three factories. The factories are fixed when create() runs, and get() is
 * called again for every activity injected.
 */
package de.velleren.connected.garage;


import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$18;
import de.velleren.connected.DaggerAppComponent$2;
import de.velleren.connected.DaggerAppComponent$3;

public final class GarageOverviewActivity_MembersInjector implements MembersInjector<GarageOverviewActivity> {
    /**
     * True when assertions are off for this class; the constructor's null checks run only when it
     * is false.
     */
    private static boolean assertionsDisabled = !GarageOverviewActivity_MembersInjector.class.desiredAssertionStatus();
    private final BaseActivity_MembersInjector supertypeInjector;
    private final DaggerAppComponent$2 garageProviderFactory;
    private final DaggerAppComponent$18 connectedVehicleProviderFactory;
    private final DaggerAppComponent$3 liveDongleProviderFactory;

    @Override
    public final void injectMembers(GarageOverviewActivity instance) {
        // A null instance fails at once, before any injector runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base injector runs first, so BaseActivity's fields are set before this class's own.
        this.supertypeInjector.injectMembers(instance);
        instance.garageProvider = this.garageProviderFactory.get();
        instance.connectedVehicleProvider = this.connectedVehicleProviderFactory.get();
        instance.liveDongleProvider = this.liveDongleProviderFactory.get();
    }

    private GarageOverviewActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$2 garageProviderFactory, DaggerAppComponent$18 connectedVehicleProviderFactory, DaggerAppComponent$3 liveDongleProviderFactory) {
        // With assertions enabled, a null argument raises AssertionError, checked in parameter
        // order; with them disabled, all four are stored unchecked.
        if (!assertionsDisabled) {
            if (supertypeInjector == null) {
                throw new AssertionError();
            }
        }
        this.supertypeInjector = supertypeInjector;
        if (assertionsDisabled || garageProviderFactory != null) {
            this.garageProviderFactory = garageProviderFactory;
            if (assertionsDisabled || connectedVehicleProviderFactory != null) {
                this.connectedVehicleProviderFactory = connectedVehicleProviderFactory;
                if (assertionsDisabled || liveDongleProviderFactory != null) {
                    this.liveDongleProviderFactory = liveDongleProviderFactory;
                    return;
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    /**
     * The constructor is private, so this is the only way to build the injector.
     */
    public static GarageOverviewActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$2 garageProviderFactory, DaggerAppComponent$18 connectedVehicleProviderFactory, DaggerAppComponent$3 liveDongleProviderFactory) {
        return new GarageOverviewActivity_MembersInjector(supertypeInjector, garageProviderFactory, connectedVehicleProviderFactory, liveDongleProviderFactory);
    }
}
