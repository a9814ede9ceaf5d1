/*
 * Dagger factory that builds a BluetoothManager from four suppliers: context, Bluetooth device,
 * live dongle and shared preferences. The private constructor makes the static create method the
 * only way to obtain the factory. get asks every supplier for a value on each call, so a change a
 * supplier makes between calls reaches later managers.
 */
package com.bosch.mome.cdl.sdk.managers;


import com.bosch.mome.cdl.sdk.internal.BluetoothDongleFactory;
import com.bosch.mome.cdl.sdk.internal.ContextSupplier;
import com.bosch.mome.cdl.sdk.internal.LiveDongleSupplier;
import com.bosch.mome.cdl.sdk.internal.SharedPreferencesSupplier;
import com.bosch.mome.cdl.sdk.managers.services.dongleservice.BluetoothDongle;

import dagger.internal.Factory;

public final class BluetoothManager_Factory implements Factory {
    private final ContextSupplier contextProvider;

    private final BluetoothDongleFactory btDeviceProvider;

    private final LiveDongleSupplier liveDongleProvider;

    private final SharedPreferencesSupplier sharedPreferencesProvider;

    /**
     * The asserts run only when assertions are enabled; otherwise a null supplier is stored and
     * fails later with a NullPointerException inside get.
     */
    private BluetoothManager_Factory(ContextSupplier contextProvider, BluetoothDongleFactory btDeviceProvider, LiveDongleSupplier liveDongleProvider, SharedPreferencesSupplier sharedPreferencesProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert btDeviceProvider != null;
        this.btDeviceProvider = btDeviceProvider;
        assert liveDongleProvider != null;
        this.liveDongleProvider = liveDongleProvider;
        assert sharedPreferencesProvider != null;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public final Object get() {
        // Each call builds a new BluetoothManager. The device cast is unchecked, so a supplier
        // returning the wrong type throws ClassCastException here.
        return new BluetoothManager(contextProvider.get(), (BluetoothDongle) btDeviceProvider.get(), liveDongleProvider.get(), sharedPreferencesProvider.get());
    }

    /**
     * Passes its arguments unchanged to the private constructor, so the same null rules apply.
     */
    public static BluetoothManager_Factory create(ContextSupplier contextProvider, BluetoothDongleFactory btDeviceProvider, LiveDongleSupplier liveDongleProvider, SharedPreferencesSupplier sharedPreferencesProvider) {
        return new BluetoothManager_Factory(contextProvider, btDeviceProvider, liveDongleProvider, sharedPreferencesProvider);
    }
}
