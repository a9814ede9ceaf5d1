/*
 * Declares the component that supplies a PairingProvider. Unlike the firmware and manual-VIN
 * builders, Builder.build sets only the utilities component and assigns no module before
 * constructing the implementation.
 */
package com.bosch.mome.cdl.sdk.api.dongle.pairing;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.PairingComponentImpl;

/**
 * This class represents the SDK API for Pairing management.
 */
public interface PairingComponent extends IComponent {

    PairingProvider provide();

    class Builder {
        public static PairingComponentImpl build() {
            final PairingComponentImpl.Builder builder = PairingComponentImpl.newBuilder();
            builder.utilsComponent = SDK.getComponent(UtilsComponent.class);
            return new PairingComponentImpl(builder, (byte) 0);
        }
    }
}
