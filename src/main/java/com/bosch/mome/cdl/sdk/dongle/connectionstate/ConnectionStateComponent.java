package com.bosch.mome.cdl.sdk.dongle.connectionstate;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.dongle.VinReader;

/**
 * Connection state dagger component
 */
public interface ConnectionStateComponent extends IComponent {
    /**
     * Producer of connection state dagger component
     */
    class Producer {
        /**
         * Produce connection state dagger component
         * @return new instance of {@link ConnectionStateComponent}
         */
        public static ConnectionStateComponent produce() {
            // All four upstream components must already be registered with SDK. A null one makes
            // its builder setter throw NullPointerException, so produce fails before build is
            // reached.
            return DaggerConnectionStateComponent.builder()
                                                 .drivingComponent(SDK.getComponent(DrivingComponent.class))
                                                 .liveDongleComponent(SDK.getComponent(LiveDongleComponent.class))
                                                 .manualVinStatusComponent(SDK.getComponent(ManualVinStatusComponent.class))
                                                 .utilsComponent(SDK.getComponent(UtilsComponent.class))
                                                 .build();
        }
    }
    /**
     * Provide vin reader
     * @return vin reader
     */
    VinReader provide();

    /**
     * Inject provider
     *
     * @param manageConnectionBaseState manage connection base state
     */
    void inject(ManageConnectionBaseState manageConnectionBaseState);
}
