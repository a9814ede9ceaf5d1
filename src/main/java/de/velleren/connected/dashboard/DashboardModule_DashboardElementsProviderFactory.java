/*
 * Dagger Factory that builds a DashboardItemsProvider through
 * DashboardModule.dashboardElementsProvider. It holds one javax.inject.Provider for each of the
 * eight module parameters plus the module itself. Each get() pulls a current value from every
 * Provider and hands them to the module method, so each call builds a fresh items provider.
 * Instances come only from create, and the constructor's null checks apply only when assertions
 * are enabled.
 */
package de.velleren.connected.dashboard;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.vehicle_status.VehicleStatusProvider;
import com.bosch.mome.cdl.sdk.model.EventBus;

import dagger.internal.Factory;

import de.velleren.connected.ConnectedApplication;

import javax.inject.Provider;

public final class DashboardModule_DashboardElementsProviderFactory implements Factory<DashboardItemsProvider> {
    private final DashboardModule module;
    private final Provider<TriplogProvider> triplogProvider;
    private final Provider<GarageProvider> garageProvider;
    private final Provider<ErrorProvider> errorProvider;
    /**
     * A value of another type than ConnectedApplication throws ClassCastException in get().
     */
    private final Provider<ConnectedApplication> appProvider;
    private final Provider<LiveDongleProvider> liveDongleProvider;
    private final Provider<VehicleStatusProvider> vehicleStatusProvider;
    private final Provider<FirmwareProvider> firmwareProvider;
    private final Provider<EventBus> eventBusProvider;
    /**
     * Set once when the class loads. When assertions are off for this class, the constructor
     * stores null Providers without complaint, and the failure appears only in get() as a
     * NullPointerException.
     */
    private static boolean assertionsDisabled = !DashboardModule_DashboardElementsProviderFactory.class.desiredAssertionStatus();

    @Override
    public final DashboardItemsProvider get() {

        // The Providers are read in parameter order on every call, and nothing is cached. Any
        // exception from a Provider or from the module method passes through unchanged.
        DashboardItemsProvider provider = module.dashboardElementsProvider(triplogProvider.get(), garageProvider.get(), errorProvider.get(), appProvider.get(), liveDongleProvider.get(), vehicleStatusProvider.get(), firmwareProvider.get(), eventBusProvider.get());
        // The module method shown returns a new object, but a null result would still be turned
        // into this exception rather than handed to the caller.
        if (provider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provider;
    }

    /**
     * Each check guards one argument, and the fields are assigned in parameter order. With
     * assertions on, the first null argument throws AssertionError and the object is never
     * returned.
     */
    private DashboardModule_DashboardElementsProviderFactory(final DashboardModule module, final Provider<TriplogProvider> triplogProvider, final Provider<GarageProvider> garageProvider, final Provider<ErrorProvider> errorProvider, final Provider<ConnectedApplication> appProvider, final Provider<LiveDongleProvider> liveDongleProvider, final Provider<VehicleStatusProvider> vehicleStatusProvider, final Provider<FirmwareProvider> firmwareProvider, final Provider<EventBus> eventBusProvider) {
        if (!assertionsDisabled && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
            if (!assertionsDisabled && triplogProvider == null) {
                throw new AssertionError();
            } else {
                this.triplogProvider = triplogProvider;
                if (!assertionsDisabled && garageProvider == null) {
                    throw new AssertionError();
                } else {
                    this.garageProvider = garageProvider;
                    if (!assertionsDisabled && errorProvider == null) {
                        throw new AssertionError();
                    } else {
                        this.errorProvider = errorProvider;
                        if (!assertionsDisabled && appProvider == null) {
                            throw new AssertionError();
                        } else {
                            this.appProvider = appProvider;
                            if (!assertionsDisabled && liveDongleProvider == null) {
                                throw new AssertionError();
                            } else {
                                this.liveDongleProvider = liveDongleProvider;
                                if (!assertionsDisabled && vehicleStatusProvider == null) {
                                    throw new AssertionError();
                                } else {
                                    this.vehicleStatusProvider = vehicleStatusProvider;
                                    if (!assertionsDisabled && firmwareProvider == null) {
                                        throw new AssertionError();
                                    } else {
                                        this.firmwareProvider = firmwareProvider;
                                        if (!assertionsDisabled && eventBusProvider == null) {
                                            throw new AssertionError();
                                        } else {
                                            this.eventBusProvider = eventBusProvider;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sole way to get an instance; each call returns a new factory over the given Providers, which
     * it stores without copying.
     */
    public static DashboardModule_DashboardElementsProviderFactory create(final DashboardModule module, final Provider<TriplogProvider> triplogProvider, final Provider<GarageProvider> garageProvider, final Provider<ErrorProvider> errorProvider, final Provider<ConnectedApplication> appProvider, final Provider<LiveDongleProvider> liveDongleProvider, final Provider<VehicleStatusProvider> vehicleStatusProvider, final Provider<FirmwareProvider> firmwareProvider, final Provider<EventBus> eventBusProvider) {
        return new DashboardModule_DashboardElementsProviderFactory(module, triplogProvider, garageProvider, errorProvider, appProvider, liveDongleProvider, vehicleStatusProvider, firmwareProvider, eventBusProvider);
    }
}
