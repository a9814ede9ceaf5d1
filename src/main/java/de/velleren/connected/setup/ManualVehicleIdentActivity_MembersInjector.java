/*
 * Dagger injector for the manual vehicle identification activity: after the base activity injector
 * runs, it assigns ten fields from nine providers. The ConnectedVehicleProvider provider feeds
 * both vehicleIdentProvider and connectedVehicleProvider. Each of those is a separate get() call,
 * so whether the two fields share an instance depends on that provider's scope. Instances come
 * only from create, and the constructor checks arguments for null only when assertions are
 * enabled.
 */
package de.velleren.connected.setup;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class ManualVehicleIdentActivity_MembersInjector
        implements MembersInjector<ManualVehicleIdentActivity> {
    private final BaseActivity_MembersInjector supertypeInjector;
    private final Provider<DiaxIdentProvider> diaxIdentProviderFactory;
    /**
     * Shared by two activity fields, so it is read twice per injection.
     */
    private final Provider<ConnectedVehicleProvider> carDataProviderFactory;
    private final Provider<LiveDongleProvider> liveDongleProviderFactory;
    private final Provider<GarageProvider> garageProviderFactory;
    private final Provider<MileageProvider> mileageProviderFactory;
    private final Provider<CostProvider> costProviderFactory;
    private final Provider<ManualVinStatusProvider> manualVinStatusProviderFactory;
    private final Provider<AccountProvider> accountProviderFactory;
    private final Provider<SharedPreferences> sharedPreferencesFactory;
    /**
     * Evaluated once at class load; when assertions are disabled, every null check in the
     * constructor is skipped.
     */
    private static boolean assertionsDisabled =
            !ManualVehicleIdentActivity_MembersInjector.class.desiredAssertionStatus();

    @Override
    public final void injectMembers(ManualVehicleIdentActivity instance) {
        // Checked before the base injector or any provider is touched, so a null activity causes
        // no get() calls.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited fields go first so the base activity's dependencies exist before the subclass
        // ones.
        supertypeInjector.injectMembers(instance);
        instance.diaxIdentProvider = diaxIdentProviderFactory.get();
        // This is the first of two separate get() calls on carDataProviderFactory.
        instance.vehicleIdentProvider = carDataProviderFactory.get();
        instance.liveDongleProvider = liveDongleProviderFactory.get();
        instance.garageProvider = garageProviderFactory.get();
        // This is a second get() on the same provider; an unscoped Dagger provider returns a
        // different object here than the one given to vehicleIdentProvider.
        instance.connectedVehicleProvider = carDataProviderFactory.get();
        instance.mileageProvider = mileageProviderFactory.get();
        instance.costProvider = costProviderFactory.get();
        instance.manualVinStatusProvider = manualVinStatusProviderFactory.get();
        instance.accountProvider = accountProviderFactory.get();
        instance.preferences = sharedPreferencesFactory.get();
    }

    /**
     * Private, so instances come only from create, which passes its arguments in the same order.
     */
    private ManualVehicleIdentActivity_MembersInjector(
            BaseActivity_MembersInjector supertypeInjector,
            Provider<DiaxIdentProvider> diaxIdentProviderProvider,
            Provider<ConnectedVehicleProvider> carDataProviderAndVehicleIdentProviderAndConnectedVehicleProviderProvider,
            Provider<LiveDongleProvider> liveDongleProviderProvider,
            Provider<GarageProvider> garageProviderAndVehicleProviderProvider,
            Provider<MileageProvider> mileageProviderProvider,
            Provider<CostProvider> costProviderProvider,
            Provider<ManualVinStatusProvider> manualVinStatusProviderProvider,
            Provider<AccountProvider> accountProviderProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        if (!assertionsDisabled && supertypeInjector == null) {
            throw new AssertionError();
        }
        this.supertypeInjector = supertypeInjector;
        if (!assertionsDisabled && diaxIdentProviderProvider == null) {
            throw new AssertionError();
        }
        this.diaxIdentProviderFactory = diaxIdentProviderProvider;
        // A null here would break both fields this provider feeds; with assertions off, the
        // failure appears only in injectMembers as a NullPointerException.
        if (!assertionsDisabled
                && carDataProviderAndVehicleIdentProviderAndConnectedVehicleProviderProvider == null) {
            throw new AssertionError();
        }
        this.carDataProviderFactory =
                carDataProviderAndVehicleIdentProviderAndConnectedVehicleProviderProvider;
        if (!assertionsDisabled && liveDongleProviderProvider == null) {
            throw new AssertionError();
        }
        this.liveDongleProviderFactory = liveDongleProviderProvider;
        // Only garageProvider is assigned from this provider in injectMembers.
        if (!assertionsDisabled && garageProviderAndVehicleProviderProvider == null) {
            throw new AssertionError();
        }
        this.garageProviderFactory = garageProviderAndVehicleProviderProvider;
        if (!assertionsDisabled && mileageProviderProvider == null) {
            throw new AssertionError();
        }
        this.mileageProviderFactory = mileageProviderProvider;
        if (!assertionsDisabled && costProviderProvider == null) {
            throw new AssertionError();
        }
        this.costProviderFactory = costProviderProvider;
        if (!assertionsDisabled && manualVinStatusProviderProvider == null) {
            throw new AssertionError();
        }
        this.manualVinStatusProviderFactory = manualVinStatusProviderProvider;
        if (!assertionsDisabled && accountProviderProvider == null) {
            throw new AssertionError();
        }
        this.accountProviderFactory = accountProviderProvider;
        if (!assertionsDisabled && sharedPreferencesProvider == null) {
            throw new AssertionError();
        }
        this.sharedPreferencesFactory = sharedPreferencesProvider;
    }

    /**
     * Static factory that forwards its arguments in order to the private constructor; the
     * ConnectedVehicleProvider argument is the one shared by two fields.
     */
    public static ManualVehicleIdentActivity_MembersInjector create(
            BaseActivity_MembersInjector supertypeInjector,
            Provider<DiaxIdentProvider> diaxIdentProviderProvider,
            Provider<ConnectedVehicleProvider> carDataProviderAndVehicleIdentProviderAndConnectedVehicleProviderProvider,
            Provider<LiveDongleProvider> liveDongleProviderProvider,
            Provider<GarageProvider> garageProviderAndVehicleProviderProvider,
            Provider<MileageProvider> mileageProviderProvider,
            Provider<CostProvider> costProviderProvider,
            Provider<ManualVinStatusProvider> manualVinStatusProviderProvider,
            Provider<AccountProvider> accountProviderProvider,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        return new ManualVehicleIdentActivity_MembersInjector(
                supertypeInjector,
                diaxIdentProviderProvider,
                carDataProviderAndVehicleIdentProviderAndConnectedVehicleProviderProvider,
                liveDongleProviderProvider,
                garageProviderAndVehicleProviderProvider,
                mileageProviderProvider,
                costProviderProvider,
                manualVinStatusProviderProvider,
                accountProviderProvider,
                sharedPreferencesProvider);
    }
}
