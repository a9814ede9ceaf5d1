/*
 * Fills the activity's injected provider fields. create() takes one source for each field, plus an
 * injector for the fields that BaseActivity declares. The constructor stores them. injectMembers
 * runs the BaseActivity injector first, then assigns each of the five providers from its source.
 * One instance can inject any number of activities.
 */
package de.velleren.connected.livedashboard;

import com.bosch.mome.cdl.sdk.api.fuel.FuelProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity;

import javax.inject.Provider;

public final class LivedashboardActivity_MembersInjector implements MembersInjector<LivedashboardActivity> {
    /**
     * Fills the fields declared on BaseActivity; it runs before this class assigns its own fields.
     */
    private final MembersInjector<BaseActivity> supertypeInjector;
    private final Provider<FuelProvider> fuelProviderFactory;
    private final Provider<ConnectedVehicleProvider> connectedVehicleProviderFactory;
    private final Provider<GarageProvider> garageProviderFactory;
    private final Provider<TripProvider> tripProviderFactory;
    private final Provider<TriplogProvider> triplogProviderFactory;

    @Override
    public final void injectMembers(LivedashboardActivity instance) {
        // A null target fails at once with a NullPointerException, before any field is written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.supertypeInjector.injectMembers(instance);
        // Each call asks its source again, so whether activities share one provider depends on how
        // that source is scoped.
        instance.fuelProvider = this.fuelProviderFactory.get();
        instance.connectedVehicleProvider = this.connectedVehicleProviderFactory.get();
        instance.garageProvider = this.garageProviderFactory.get();
        instance.tripProvider = this.tripProviderFactory.get();
        instance.triplogProvider = this.triplogProviderFactory.get();
    }

    /**
     * Checks the arguments in order, and the first null one throws AssertionError, but only when
     * assertions are enabled for this class. With assertions disabled, every value is stored as
     * given, null included, and a null source fails only later when injectMembers calls it.
     */
    private LivedashboardActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<FuelProvider> fuelProviderFactory, Provider<ConnectedVehicleProvider> connectedVehicleProviderFactory, Provider<GarageProvider> garageProviderFactory, Provider<TripProvider> tripProviderFactory, Provider<TriplogProvider> triplogProviderFactory) {
        if (assertionsDisabled || supertypeInjector != null) {
            this.supertypeInjector = supertypeInjector;
            if (assertionsDisabled || fuelProviderFactory != null) {
                this.fuelProviderFactory = fuelProviderFactory;
                if (assertionsDisabled || connectedVehicleProviderFactory != null) {
                    this.connectedVehicleProviderFactory = connectedVehicleProviderFactory;
                    if (assertionsDisabled || garageProviderFactory != null) {
                        this.garageProviderFactory = garageProviderFactory;
                        if (assertionsDisabled || tripProviderFactory != null) {
                            this.tripProviderFactory = tripProviderFactory;
                            if (assertionsDisabled || triplogProviderFactory != null) {
                                this.triplogProviderFactory = triplogProviderFactory;
                                return;
                            }
                            throw new AssertionError();
                        }
                        throw new AssertionError();
                    }
                    throw new AssertionError();
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    /**
     * Public entry point, since the constructor is private; the arguments are passed through in
     * the same order.
     */
    public static LivedashboardActivity_MembersInjector create(MembersInjector<BaseActivity> supertypeInjector, Provider<FuelProvider> fuelProviderProvider, Provider<ConnectedVehicleProvider> connectedVehicleProviderProvider, Provider<GarageProvider> garageProviderProvider, Provider<TripProvider> tripProviderProvider, Provider<TriplogProvider> triplogProviderProvider) {
        return new LivedashboardActivity_MembersInjector(supertypeInjector, fuelProviderProvider, connectedVehicleProviderProvider, garageProviderProvider, tripProviderProvider, triplogProviderProvider);
    }

    private static final boolean assertionsDisabled;

    static {
        // desiredAssertionStatus is read once when the class initializes, so the constructor
        // checks keep that setting for the rest of the run.
        assertionsDisabled = !LivedashboardActivity_MembersInjector.class.desiredAssertionStatus();
    }
}
