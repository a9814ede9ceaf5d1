/*
 * Declares the injector for DiaxReader's fields and a producer that assembles it from the SDK's
 * registered components.
 */
package com.bosch.mome.cdl.sdk.dongle.diaxreader;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManagerComponent;

public interface DiaxReaderComponent {

    void inject(DiaxReader diaxReader);

    class Producer {
        /**
         * Builds a new component on every call, with a new MileageManagerComponent and the SDK's
         * garage, error, utils and live-dongle components. A null from any lookup fails at its
         * builder setter with a NullPointerException.
         */
        public static DiaxReaderComponent produce() {
            return DaggerDiaxReaderComponent.builder()
                    .mileageManagerComponent(MileageManagerComponent.Producer.create())
                    .garageComponent(SDK.getComponent(GarageComponent.class))
                    .errorComponent(SDK.getComponent(ErrorComponent.class))
                    .utilsComponent(SDK.getComponent(UtilsComponent.class))
                    .liveDongleComponent(SDK.getComponent(LiveDongleComponent.class))
                    .build();
        }
    }
}
