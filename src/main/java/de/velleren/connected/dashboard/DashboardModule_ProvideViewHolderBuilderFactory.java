/*
 * Dagger Factory that builds a ViewHolderBuilder through DashboardModule.provideViewHolderBuilder.
 * It holds the module and one Provider per builder argument. Each get() reads all six Providers
 * and returns a new builder, refusing null. Instances come only from create.
 */
package de.velleren.connected.dashboard;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardModule_ProvideViewHolderBuilderFactory implements Factory<ViewHolderBuilder>
{
    private final DashboardModule module;
    private final Provider<GarageProvider> carDataProvider;
    private final Provider<BluetoothProvider> bluetoothProvider;
    private final Provider<TriplogProvider> triplogProvider;
    private final Provider<TripProvider> tripProvider;
    private final Provider<AccountProvider> accountProvider;
    private final Provider<MileageProvider> mileageProvider;
    /**
     * Computed once at class load. With assertions off, the constructor's null checks are skipped,
     * and a null Provider surfaces later as a NullPointerException in get().
     */
    private static boolean assertionsDisabled = ! DashboardModule_ProvideViewHolderBuilderFactory.class.desiredAssertionStatus();

    @Override
    public final ViewHolderBuilder get() {
        // All six Providers are read in parameter order on every call; nothing is kept between
        // calls, so two calls give two builders.
        ViewHolderBuilder builder = this.module.provideViewHolderBuilder(this.carDataProvider.get(), this.bluetoothProvider.get(), this.triplogProvider.get(), this.tripProvider.get(), this.accountProvider.get(), this.mileageProvider.get());
        // Turns a null result from the module into an immediate exception instead of a null handed
        // to the adapter.
        if (builder == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return builder;
    }

    /**
     * The nested checks assign fields in parameter order. With assertions enabled, the first null
     * argument stops construction with AssertionError.
     */
    private DashboardModule_ProvideViewHolderBuilderFactory(final DashboardModule module, final Provider<GarageProvider> carDataProvider, final Provider<BluetoothProvider> bluetoothProvider, final Provider<TriplogProvider> triplogProvider, final Provider<TripProvider> tripProvider, final Provider<AccountProvider> accountProvider, final Provider<MileageProvider> mileageProvider) {
        if (!assertionsDisabled && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
            if (!assertionsDisabled && carDataProvider == null) {
                throw new AssertionError();
            } else {
                this.carDataProvider = carDataProvider;
                if (!assertionsDisabled && bluetoothProvider == null) {
                    throw new AssertionError();
                } else {
                    this.bluetoothProvider = bluetoothProvider;
                    if (!assertionsDisabled && triplogProvider == null) {
                        throw new AssertionError();
                    } else {
                        this.triplogProvider = triplogProvider;
                        if (!assertionsDisabled && tripProvider == null) {
                            throw new AssertionError();
                        } else {
                            this.tripProvider = tripProvider;
                            if (!assertionsDisabled && accountProvider == null) {
                                throw new AssertionError();
                            } else {
                                this.accountProvider = accountProvider;
                                if (!assertionsDisabled && mileageProvider == null) {
                                    throw new AssertionError();
                                } else {
                                    this.mileageProvider = mileageProvider;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call makes a new factory; the Providers are stored as given and read only in get().
     */
    public static DashboardModule_ProvideViewHolderBuilderFactory create(final DashboardModule module, final Provider<GarageProvider> carDataProvider, final Provider<BluetoothProvider> bluetoothProvider, final Provider<TriplogProvider> triplogProvider, final Provider<TripProvider> tripProvider, final Provider<AccountProvider> accountProvider, final Provider<MileageProvider> mileageProvider) {
        return new DashboardModule_ProvideViewHolderBuilderFactory(module, carDataProvider, bluetoothProvider, triplogProvider, tripProvider, accountProvider, mileageProvider);
    }
}
