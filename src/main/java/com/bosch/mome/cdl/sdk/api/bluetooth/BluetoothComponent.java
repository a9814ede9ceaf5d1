/*
 * Defines the Bluetooth component contract and builds its implementation from components already
 * registered with SDK. Builder.build looks up the live-dongle and utils components, so both must
 * be registered before it runs or it throws a NullPointerException naming the missing one. It then
 * fills in a DongleFactory and constructs the implementation from the filled builder.
 */
package com.bosch.mome.cdl.sdk.api.bluetooth;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.BluetoothComponentImpl;
import com.bosch.mome.cdl.sdk.managers.services.dongleservice.BluetoothDongle;
import com.bosch.mome.cdl.sdk.managers.services.dongleservice.BluetoothDongleImpl;

public interface BluetoothComponent extends IComponent {

    /**
     * Returns the provider through which callers reach the Bluetooth operations.
     */
    BluetoothProvider provide();

    class DongleFactory {
        public DongleFactory() {
        }

        /**
         * Returns a new BluetoothDongleImpl on each call; nothing is cached.
         */
        public BluetoothDongle createDongle() {
            return new BluetoothDongleImpl();
        }
    }


    class Builder {

        public static BluetoothComponentImpl build() {
            BluetoothComponentImpl.BluetoothComponentBuilder builder = BluetoothComponentImpl.builder();
            LiveDongleComponent liveDongleComponent = SDK.getComponent(LiveDongleComponent.class);
            if (liveDongleComponent == null) {
                throw new NullPointerException("liveDongleComponent");
            }
            builder.liveDongleComponent = liveDongleComponent;
            UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
            if (utilsComponent == null) {
                throw new NullPointerException("utilsComponent");
            }
            builder.utilsComponent = utilsComponent;
            // A factory is assigned only when the builder has none, so any factory the builder
            // already carries is kept.
            if (builder.bluetoothModule == null) {
                builder.bluetoothModule = new DongleFactory();
            }
            if (builder.utilsComponent == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }
            if (builder.liveDongleComponent == null) {
                throw new IllegalStateException("liveDongleComponent must be set");
            }
            return new BluetoothComponentImpl(builder, (byte) 0);
        }
    }
}
