/*
 * Wraps bluetoothComponent.provide() as a Factory<BluetoothProvider>; it keeps no provider itself,
 * so every get() reaches the component.
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as bluetoothProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$25 implements Factory<BluetoothProvider> {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$25(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public BluetoothProvider get() {
        // Whether injected classes share one Bluetooth provider depends on what bluetoothComponent
        // returns, not on this factory; null is rejected with a NullPointerException.
        BluetoothProvider bluetoothProvider = builder.bluetoothComponent.provide();
        if (bluetoothProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return bluetoothProvider;
    }
}
