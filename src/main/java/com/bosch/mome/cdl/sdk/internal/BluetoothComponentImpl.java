/*
 * Wires the Bluetooth feature together. The constructor copies the dependencies held by a
 * BluetoothComponentBuilder into small suppliers, and feeds the context, adapter, live dongle and
 * user preference suppliers into the BluetoothManager factory. That factory is then chained with
 * the live dongle supplier into BluetoothProviderFactory. Nothing is built up front: each
 * provide() call walks that chain through get(), and a null from the utilities or live dongle
 * component surfaces only then, as a NullPointerException.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothComponent;
import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.BluetoothManager_Factory;

import dagger.internal.Factory;

/**
 * Bluetooth dongle component.
 * Keeps the following factories:
 * - contextFactory
 * - bluetoothAdapterFactory
 * - liveDongleProviderFactory
 * - preferencesFactory
 * - bluetoothManagerFactory
 * - bluetoothProviderFactory
 * and provides the {@link BluetoothProvider} created by bluetoothProviderFactory.
 */
public final class BluetoothComponentImpl implements BluetoothComponent {
    /**
     * True when assertions are off for this class; the builder null check in the constructor runs
     * only when it is false.
     */
    private static boolean assertionsDisabled = !BluetoothComponentImpl.class.desiredAssertionStatus();

    /**
     * The byte argument is ignored and only separates this public constructor from the private one
     * it delegates to; builder() passes (byte) 0 the same way.
     */
    public BluetoothComponentImpl(BluetoothComponentBuilder builder, byte zero) {
        this(builder);
    }

    private BluetoothComponentImpl(final BluetoothComponentBuilder builder) {
        // With assertions on, a null builder stops here; with them off, it fails with a
        // NullPointerException at the first read of builder.utilsComponent below.
        if (!assertionsDisabled) {
            if (builder == null) {
                throw new AssertionError();
            }
        }

        this.contextFactory = new ContextSupplier() {
            // The component reference is copied when the supplier is created, so changing builder
            // fields afterwards has no effect; a null utilsComponent fails only when get() runs.
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Context get() {
                Context ctx = utilsComponent.ctx();
                // Turns a null context from the utilities component into an error at lookup time
                // instead of passing null on to the manager.
                if (ctx == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return ctx;
            }
        };

        this.bluetoothAdapterFactory = BluetoothDongleFactory.create(builder.bluetoothModule);

        this.liveDongleProviderFactory = new LiveDongleSupplier() {
            private final LiveDongleComponent liveDongleComponent = builder.liveDongleComponent;

            @Override
            public LiveDongleProvider get() {
                LiveDongleProvider liveDongleProvider = liveDongleComponent.provide();
                if (liveDongleProvider == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return liveDongleProvider;
            }
        };

        this.preferencesFactory = new SharedPreferencesSupplier() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public SharedPreferences get() {
                SharedPreferences sharedPreferences = utilsComponent.userPrefs();
                if (sharedPreferences == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return sharedPreferences;
            }
        };

        // Must come after the four suppliers above: the fields are null until assigned, so moving
        // this line earlier would hand nulls to the manager factory.
        this.bluetoothManagerFactory = BluetoothManager_Factory.create(contextFactory, bluetoothAdapterFactory, liveDongleProviderFactory, preferencesFactory);

        // The same live dongle supplier goes to both the manager factory and the provider factory;
        // each get() on it calls liveDongleComponent.provide() again.
        this.bluetoothProviderFactory = BluetoothProviderFactory.create(bluetoothManagerFactory, liveDongleProviderFactory);
    }

    @Override
    public final BluetoothProvider provide() {
        // Each call builds a fresh BluetoothProvider through BluetoothProviderFactory.get(); no
        // instance is kept here.
        return bluetoothProviderFactory.get();
    }

    public static BluetoothComponentBuilder builder() {
        // The returned builder is empty; bluetoothModule, utilsComponent and liveDongleComponent
        // must be set before it reaches the constructor, which reads all three.
        return new BluetoothComponentBuilder((byte) 0);
    }

    private ContextSupplier contextFactory;
    private BluetoothDongleFactory bluetoothAdapterFactory;
    private LiveDongleSupplier liveDongleProviderFactory;
    private SharedPreferencesSupplier preferencesFactory;
    private BluetoothManager_Factory bluetoothManagerFactory;
    private BluetoothProviderFactory bluetoothProviderFactory;

    public static final class BluetoothComponentBuilder {
        public BluetoothComponent.DongleFactory bluetoothModule;
        public UtilsComponent utilsComponent;
        public LiveDongleComponent liveDongleComponent;

        BluetoothComponentBuilder(byte zero) {
            this();
        }

        private BluetoothComponentBuilder() {
        }
    }
}
