/*
 * Declares the dependency-injection component that hands out a FirmwareProvider. The nested Dagger
 * module builds the provider from a FirmwareManager. Builder.build assembles the component
 * implementation by taking the utilities component from the SDK and supplying a fresh module when
 * none is set.
 */
package com.bosch.mome.cdl.sdk.api.dongle.firmware;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.FirmwareComponentImpl;
import com.bosch.mome.cdl.sdk.managers.FirmwareManager;

import dagger.Module;
import dagger.Provides;

public interface FirmwareComponent extends IComponent {

    void inject(FirmwareProvider firmwareProvider);

    FirmwareProvider provide();

    @Module
    class FirmwareModule {

        public FirmwareModule() { }

        @Provides
        public FirmwareProvider createProvider(FirmwareManager manager) {
            return new FirmwareProvider(manager);
        }
    }

    class Builder {
        public static FirmwareComponentImpl build() {
            final FirmwareComponentImpl.Builder builder = FirmwareComponentImpl.newBuilder();
            // The utilities component is obtained through SDK.getComponent rather than built here,
            // so this component depends on it.
            builder.utilsComponent = SDK.getComponent(UtilsComponent.class);
            // A module already on the builder is kept, and only a missing one gets the default.
            if (builder.module == null) {
                builder.module = new FirmwareModule();
            }
            return new FirmwareComponentImpl(builder, (byte) 0);
        }
    }

}
