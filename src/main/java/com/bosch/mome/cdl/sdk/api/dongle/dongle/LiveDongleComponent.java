/*
 * Declares the dependency component that fills the injected fields of LiveDongleProvider and hands
 * that provider out. The nested module supplies the shared provider instance, and the factory
 * assembles the implementation from six components taken from the SDK registry. Each of those must
 * be registered before build is called, or build throws a NullPointerException carrying the
 * missing component's name.
 */
package com.bosch.mome.cdl.sdk.api.dongle.dongle;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.RecorderComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentComponent;
import com.bosch.mome.cdl.sdk.internal.LiveDongleComponentImpl;

/**
 * Live dongle component.
 */
public interface LiveDongleComponent extends IComponent {

    /**
     * Inject.
     *
     * @param liveDongleProvider the live dongle provider
     */
    void inject(LiveDongleProvider liveDongleProvider);

    /**
     * Provides live dongle provider.
     *
     * @return the live dongle provider
     */
    LiveDongleProvider provide();

    /**
     * Live dongle provider module.
     */
    class LiveDongleProviderModule {

        /**
         * Provider
         *
         * @return the live dongle provider
         */
        public LiveDongleProvider provideLiveDongleProvider() {
            // Returns the lazily created singleton, whose constructor calls
            // SDK.getComponent(LiveDongleComponent.class).inject, so the first call only works
            // once this component is registered with the SDK.
            return LiveDongleProvider.getInstance();
        }

    }

    /**
     * Live dongle component factory.
     */
    class LiveDongleComponentFactory {

        /**
         * Builds live dongle component.
         *
         * @return the live dongle component
         */
        public static LiveDongleComponentImpl build() {
            // Each dependency below is read from the SDK registry and checked before it is stored;
            // the first absent one stops the build, so the ones after it are never fetched.
            LiveDongleComponentImpl.Builder builder = LiveDongleComponentImpl.newBuilder();
            UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
            if (utilsComponent == null) {
                throw new NullPointerException("utilsComponent");
            }
            builder.utilsComponent = utilsComponent;
            GarageComponent garageComponent = SDK.getComponent(GarageComponent.class);
            if (garageComponent == null) {
                throw new NullPointerException("garageComponent");
            }
            builder.garageComponent = garageComponent;
            IdentComponent identComponent = SDK.getComponent(IdentComponent.class);
            if (identComponent == null) {
                throw new NullPointerException("identComponent");
            }
            builder.identComponent = identComponent;
            MileageComponent mileageComponent = SDK.getComponent(MileageComponent.class);
            if (mileageComponent == null) {
                throw new NullPointerException("mileageComponent");
            }
            builder.mileageComponent = mileageComponent;
            RecorderComponent recorderComponent = SDK.getComponent(RecorderComponent.class);
            if (recorderComponent == null) {
                throw new NullPointerException("recorderComponent");
            }
            builder.recorderComponent = recorderComponent;
            // ManualVinStatusComponent comes last, so it is only looked up when the five before it
            // are present.
            ManualVinStatusComponent manualVinStatusComponent = SDK.getComponent(ManualVinStatusComponent.class);
            if (manualVinStatusComponent == null) {
                throw new NullPointerException("manualVinStatusComponent");
            }
            builder.manualVinStatusComponent = manualVinStatusComponent;
            // All six builder fields are non-null at this point. The provider module gets its
            // default.
            if (builder.liveDongleComponent == null) {
                // A module already set on the builder is kept; the default one ties the built
                // component to LiveDongleProvider.getInstance().
                builder.liveDongleComponent = new LiveDongleProviderModule();
            }
            return new LiveDongleComponentImpl(builder, (byte) 0);
        }

    }

}
