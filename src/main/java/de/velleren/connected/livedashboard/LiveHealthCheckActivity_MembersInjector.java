/*
 * Members injector in the Dagger style. create captures one Provider for each injected field of
 * LiveHealthCheckActivity, plus the injector for BaseActivity, and injectMembers fills the
 * activity's fields from them. Every injectMembers call asks each provider again, so whether the
 * activity gets a shared object or a new one depends on the provider, not on this class.
 */
package de.velleren.connected.livedashboard;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity;

import javax.inject.Provider;

/**
 * Fills the injected provider fields of LiveHealthCheckActivity. The base activity's fields are
 * filled first.
 */
public final class LiveHealthCheckActivity_MembersInjector implements MembersInjector<LiveHealthCheckActivity> {
    /**
     * Handles the fields declared on BaseActivity; this class sets only the five declared on the
     * health check activity.
     */
    private final MembersInjector<BaseActivity> supertypeInjector;
    private final Provider<GarageProvider> garageProviderProvider;
    private final Provider<TripProvider> tripProviderProvider;
    private final Provider<AccountProvider> accountProviderProvider;
    private final Provider<ErrorProvider> errorProviderProvider;
    private final Provider<LiveDongleProvider> liveDongleProviderProvider;

    /**
     * Private, so instances come only from create. No null checks are made here, so a null
     * provider fails only when injectMembers calls it.
     */
    private LiveHealthCheckActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<GarageProvider> garageProviderProvider, Provider<TripProvider> tripProviderProvider, Provider<AccountProvider> accountProviderProvider, Provider<ErrorProvider> errorProviderProvider, Provider<LiveDongleProvider> liveDongleProviderProvider) {
        this.supertypeInjector = supertypeInjector;
        this.garageProviderProvider = garageProviderProvider;
        this.tripProviderProvider = tripProviderProvider;
        this.accountProviderProvider = accountProviderProvider;
        this.errorProviderProvider = errorProviderProvider;
        this.liveDongleProviderProvider = liveDongleProviderProvider;
    }

    @Override
    public final void injectMembers(LiveHealthCheckActivity instance) {
        // Fails at once with a clear message, instead of later with a NullPointerException on the
        // first field assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base fields are filled before the subclass's own, so the subclass fields are always set
        // on a base that is already injected.
        supertypeInjector.injectMembers(instance);
        // Each get() is called once per injection. A provider that throws leaves the fields after
        // it unset.
        instance.garageProvider = garageProviderProvider.get();
        instance.tripProvider = tripProviderProvider.get();
        instance.accountProvider = accountProviderProvider.get();
        instance.errorProvider = errorProviderProvider.get();
        instance.liveDongleProvider = liveDongleProviderProvider.get();
    }

    /**
     * Static factory and the only way to build this injector, since the constructor is private.
     */
    public static MembersInjector<LiveHealthCheckActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<GarageProvider> garageProviderProvider, Provider<TripProvider> tripProviderProvider, Provider<AccountProvider> accountProviderProvider, Provider<ErrorProvider> errorProviderProvider, Provider<LiveDongleProvider> liveDongleProviderProvider) {
        return new LiveHealthCheckActivity_MembersInjector(supertypeInjector, garageProviderProvider, tripProviderProvider, accountProviderProvider, errorProviderProvider, liveDongleProviderProvider);
    }
}
