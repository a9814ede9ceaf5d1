/*
 * Injects BluetoothActivationActivity's fields: injectMembers first runs the BaseActivity injector
 * on the same instance, then fills four SDK provider fields, each from its own Provider held since
 * construction. Instances are made only through create, and the constructor asserts that none of
 * its five arguments is null.
 */
package de.velleren.connected.bluetooth;

import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity;

import javax.inject.Provider;

public final class BluetoothActivationActivity_MembersInjector implements MembersInjector<BluetoothActivationActivity> {
    private final Provider<BluetoothProvider> bluetoothProvider;
    private final Provider<FirmwareProvider> firmwareProvider;
    private final Provider<GarageProvider> garageProvider;
    private final Provider<LiveDongleProvider> liveDongleProvider;
    /**
     * Handles the fields declared in BaseActivity, and runs before this class's own fields are
     * set.
     */
    private final MembersInjector<BaseActivity> supertypeInjector;

    /**
     * The asserts check only when Java assertions are enabled; otherwise a null Provider shows up
     * later as a NullPointerException in injectMembers.
     */
    private BluetoothActivationActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<BluetoothProvider> bluetoothProviderFactoryProvider, Provider<GarageProvider> garageProviderFactoryProvider, Provider<LiveDongleProvider> liveDongleProviderFactoryProvider, Provider<FirmwareProvider> firmwareProviderFactoryProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert bluetoothProviderFactoryProvider != null;
        this.bluetoothProvider = bluetoothProviderFactoryProvider;
        assert garageProviderFactoryProvider != null;
        this.garageProvider = garageProviderFactoryProvider;
        assert liveDongleProviderFactoryProvider != null;
        this.liveDongleProvider = liveDongleProviderFactoryProvider;
        assert firmwareProviderFactoryProvider != null;
        this.firmwareProvider = firmwareProviderFactoryProvider;
    }

    @Override
    public final void injectMembers(BluetoothActivationActivity instance) {
        // A null instance is rejected with a clear message before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.supertypeInjector.injectMembers(instance);
        // Values are fetched from the providers on every injection, not cached in this class.
        instance.bluetoothProvider = this.bluetoothProvider.get();
        instance.garageProvider = this.garageProvider.get();
        // The LiveDongleProvider goes into the field named liveDongleProvider2.
        instance.liveDongleProvider2 = this.liveDongleProvider.get();
        instance.firmwareProvider = this.firmwareProvider.get();
    }

    /**
     * The argument order differs from the field order, so callers pass the providers as bluetooth,
     * garage, live dongle, then firmware.
     */
    public static BluetoothActivationActivity_MembersInjector create(MembersInjector<BaseActivity> supertypeInjector, Provider<BluetoothProvider> bluetoothProviderFactoryProvider, Provider<GarageProvider> garageProviderFactoryProvider, Provider<LiveDongleProvider> liveDongleProviderFactoryProvider, Provider<FirmwareProvider> firmwareProviderFactoryProvider) {
        return new BluetoothActivationActivity_MembersInjector(supertypeInjector, bluetoothProviderFactoryProvider, garageProviderFactoryProvider, liveDongleProviderFactoryProvider, firmwareProviderFactoryProvider);
    }
}
