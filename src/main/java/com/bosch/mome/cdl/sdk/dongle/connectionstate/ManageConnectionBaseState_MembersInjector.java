/*
 * Fills the four injectable fields of a ManageConnectionBaseState from providers handed in at
 * creation. create and the constructor only store the providers. The objects themselves are
 * fetched in injectMembers, so each injection asks every provider anew. The fields are
 * package-private, which lets this class in the same package assign them directly.
 */
package com.bosch.mome.cdl.sdk.dongle.connectionstate;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.dongle.VinReader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageConnectionBaseState_MembersInjector
    implements MembersInjector<ManageConnectionBaseState> {

    private final Provider<ManualVinStatusProvider> manualVinStatusProvider;
    private final Provider<LiveDongleProvider> liveDongleProvider;
    private final Provider<VinReader> vinReaderProvider;
    private final Provider<DrivingProvider> drivingProvider;

    public ManageConnectionBaseState_MembersInjector(
        Provider<ManualVinStatusProvider> manualVinStatusProvider,
        Provider<LiveDongleProvider> liveDongleProvider,
        Provider<VinReader> vinReaderProvider,
        Provider<DrivingProvider> drivingProvider) {
        // These checks run only when Java assertions are enabled; otherwise a null provider
        // surfaces later, when injectMembers calls get on it.
        assert manualVinStatusProvider != null;
        this.manualVinStatusProvider = manualVinStatusProvider;
        assert liveDongleProvider != null;
        this.liveDongleProvider = liveDongleProvider;
        assert vinReaderProvider != null;
        this.vinReaderProvider = vinReaderProvider;
        assert drivingProvider != null;
        this.drivingProvider = drivingProvider;
    }

    public static MembersInjector<ManageConnectionBaseState> create(
        Provider<ManualVinStatusProvider> manualVinStatusProvider,
        Provider<LiveDongleProvider> liveDongleProvider,
        Provider<VinReader> vinReaderProvider,
        Provider<DrivingProvider> drivingProvider) {
        return new ManageConnectionBaseState_MembersInjector(
            manualVinStatusProvider, liveDongleProvider, vinReaderProvider, drivingProvider);
    }

    @Override
    public void injectMembers(ManageConnectionBaseState instance) {
        // A null target is rejected before any provider is consulted, so no provider is asked for
        // an object.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.manualVinStatusProvider = manualVinStatusProvider.get();
        instance.liveDongleProvider = liveDongleProvider.get();
        instance.vinReader = vinReaderProvider.get();
        instance.drivingProvider = drivingProvider.get();
    }
}
