package com.bosch.mome.cdl.sdk.api.dongle.content;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleComponent;
import com.bosch.mome.cdl.sdk.internal.DiaxIdentComponentImpl;

/**
 * Diax ident component.
 */
public interface DiaxIdentComponent extends IComponent {

    /**
     * Inject.
     *
     * @param diaxIdentProvider the diax ident provider
     */
    void inject(DiaxIdentProvider diaxIdentProvider);

    /**
     * Provide diax ident provider.
     *
     * @return the diax ident provider
     */
    DiaxIdentProvider provide();

    /**
     * Diax ident provider module.
     */
    class DiaxIdentProviderModule {

        /**
         * Provider
         *
         * @return the diax ident provider
         */
        public DiaxIdentProvider provideDiaxIdentProvider() {
            // Every injection point gets the same process-wide provider, so its injected manager
            // and strategy are shared too.
            return DiaxIdentProvider.getInstance();
        }

    }

    /**
     * Diax ident component factory.
     */
    class DiaxIdentComponentFactory {

        /**
         * Builds diax ident component.
         *
         * @return the diax ident component
         */
        public static DiaxIdentComponentImpl build() {
            // Each dependency is fetched from the SDK registry and checked first. A missing one
            // fails right here, with the field name as the message, rather than later inside the
            // built component.
            DiaxIdentComponentImpl.DiaxIdentComponentBuilder builder = DiaxIdentComponentImpl.builder();
            ConnectedVehicleComponent connectedVehicleComponent = SDK.getComponent(ConnectedVehicleComponent.class);
            if (connectedVehicleComponent == null) {
                throw new NullPointerException("connectedVehicleComponent");
            }
            builder.connectedVehicleComponent = connectedVehicleComponent;
            DownloadContentStrategyComponent downloadContentStrategyComponent = SDK.getComponent(DownloadContentStrategyComponent.class);
            if (downloadContentStrategyComponent == null) {
                throw new NullPointerException("downloadContentStrategyComponent");
            }
            builder.downloadContentStrategyComponent = downloadContentStrategyComponent;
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
            // All four builder fields are set and non-null by the time build runs.
            // LiveDongleComponent must already be registered for this factory to succeed. The
            // provider module gets its default.
            if (builder.diaxIdentModule == null) {
                builder.diaxIdentModule = new DiaxIdentProviderModule();
            }
            return new DiaxIdentComponentImpl(builder, (byte) 0);
        }

    }

}
