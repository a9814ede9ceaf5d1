/*
 * Fills the six dependency fields of a ManageTripBaseState from Dagger providers. create and the
 * constructor take the providers in one fixed order and keep them; injectMembers then calls get on
 * every provider and writes each result straight into the matching field of the instance, so those
 * fields must be reachable from this package. Nothing is cached here: each injection asks every
 * provider again, so whether two states share an object depends on the providers themselves.
 */
package com.bosch.mome.cdl.sdk.dongle.tripstate;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageTripBaseState_MembersInjector implements MembersInjector<ManageTripBaseState> {

    /**
     * Computed once, when the class loads, from the JVM's assertion setting: true when assertions
     * are disabled for this class.
     */
    private static boolean assertionsDisabled = !ManageTripBaseState_MembersInjector.class.desiredAssertionStatus();
    private final Provider<AccountProvider> accountProvider;
    private final Provider<ErrorProvider> errorProvider;
    private final Provider<GarageProvider> garageProvider;
    private final Provider<LiveDongleProvider> liveDongleProvider;
    private final Provider<MileageManager> mileageManagerProvider;
    private final Provider<TripProvider> tripProvider;

    public ManageTripBaseState_MembersInjector(
            final Provider<MileageManager> mileageManagerProvider
            , final Provider<AccountProvider> accountProvider
            , final Provider<ErrorProvider> errorProvider
            , final Provider<GarageProvider> garageProvider
            , final Provider<LiveDongleProvider> liveDongleProvider
            , final Provider<TripProvider> tripProvider) {
        // With assertions enabled, a null provider fails here with AssertionError; with them
        // disabled, it is stored as is and fails only later, when injectMembers calls get on it.
        if (!assertionsDisabled && mileageManagerProvider == null) {
            throw new AssertionError();
        }
        this.mileageManagerProvider = mileageManagerProvider;
        if (!assertionsDisabled && accountProvider == null) {
            throw new AssertionError();
        }
        this.accountProvider = accountProvider;
        if (!assertionsDisabled && errorProvider == null) {
            throw new AssertionError();
        }
        this.errorProvider = errorProvider;
        if (!assertionsDisabled && garageProvider == null) {
            throw new AssertionError();
        }
        this.garageProvider = garageProvider;
        if (!assertionsDisabled && liveDongleProvider == null) {
            throw new AssertionError();
        }
        this.liveDongleProvider = liveDongleProvider;
        if (!assertionsDisabled && tripProvider == null) {
            throw new AssertionError();
        }
        this.tripProvider = tripProvider;
    }

    /**
     * Static factory that forwards its arguments to the constructor in the same order and adds no
     * checks of its own.
     */
    public static MembersInjector<ManageTripBaseState> create(
            final Provider<MileageManager> mileageManagerProvider
            , final Provider<AccountProvider> accountProvider
            , final Provider<ErrorProvider> errorProvider
            , final Provider<GarageProvider> garageProvider
            , final Provider<LiveDongleProvider> liveDongleProvider
            , final Provider<TripProvider> tripProvider) {
        return new ManageTripBaseState_MembersInjector(mileageManagerProvider
                , accountProvider
                , errorProvider
                , garageProvider
                , liveDongleProvider
                , tripProvider);
    }

    @Override
    public final void injectMembers(final ManageTripBaseState instance) {
        // A null target fails at once with a message, before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in constructor order; if one get throws, the fields before it are already
        // assigned and the rest keep their old values.
        instance.mileageManager = mileageManagerProvider.get();
        instance.accountProvider = accountProvider.get();
        instance.errorProvider = errorProvider.get();
        instance.garageProvider = garageProvider.get();
        instance.liveDongleProvider = liveDongleProvider.get();
        instance.tripProvider = tripProvider.get();
    }
}
