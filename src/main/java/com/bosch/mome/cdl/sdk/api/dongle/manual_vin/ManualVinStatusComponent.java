/*
 * Declares the component that supplies a ManualVinStatusProvider. Its Builder wires the SDK's
 * utilities component into the implementation's builder and defaults the module to a new
 * ManualVinStatusManagerModule when none is set.
 */
package com.bosch.mome.cdl.sdk.api.dongle.manual_vin;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.dongle.ManualVinStatusManagerModule;
import com.bosch.mome.cdl.sdk.internal.ManualVinStatusComponentImpl;

public interface ManualVinStatusComponent extends IComponent {
    ManualVinStatusProvider provide();

    class Builder {
        public static ManualVinStatusComponentImpl build() {
            final ManualVinStatusComponentImpl.Builder builder = ManualVinStatusComponentImpl.newBuilder();
            builder.utilsComponent = SDK.getComponent(UtilsComponent.class);
            // Any module already on the builder is kept, so only an unset one receives the
            // default.
            if (builder.module == null) {
                builder.module = new ManualVinStatusManagerModule();
            }
            return new ManualVinStatusComponentImpl(builder, (byte) 0);
        }
    }
}
