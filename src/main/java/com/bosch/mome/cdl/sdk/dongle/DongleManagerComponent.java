/*
 * Declares the injector for DongleManager and a Producer that builds it from components registered
 * in SDK. If SDK.getComponent returns null for any of the four, the matching builder setter throws
 * NullPointerException naming that component.
 */
package com.bosch.mome.cdl.sdk.dongle;

import com.bosch.mome.cdl.sdk.RecorderComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;

public interface DongleManagerComponent {

    void inject(DongleManager dongleManager);


    class Producer {
        /**
         * Setter order here does not matter; build checks for the four components only after all
         * setters have run, and the VIN module falls back to its default.
         */
        public static DongleManagerComponent produce() {
            return DaggerDongleManagerComponent.builder()
                    .recorderComponent(SDK.getComponent(RecorderComponent.class))
                    .utilsComponent(SDK.getComponent(UtilsComponent.class))
                    .firmwareComponent(SDK.getComponent(FirmwareComponent.class))
                    .liveDongleComponent(SDK.getComponent(LiveDongleComponent.class))
                    .build();
        }
    }
}
