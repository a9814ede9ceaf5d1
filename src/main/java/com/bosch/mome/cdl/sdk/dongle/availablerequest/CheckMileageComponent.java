/*
 * Dagger component that injects CheckMileageValue; Producer builds it from a
 * MileageManagerComponent.
 */
package com.bosch.mome.cdl.sdk.dongle.availablerequest;

import com.bosch.mome.cdl.sdk.managers.mileage.MileageManagerComponent;

public interface CheckMileageComponent {

    void inject(CheckMileageValue mileageValue);

    class Producer {
        /**
         * Builds a new component graph on every call.
         */
        public static CheckMileageComponent produce()
        {
            return DaggerCheckMileageComponent
                    .builder()
                    .mileageManagerComponent(MileageManagerComponent.Producer.create())
                    .build();
        }
    }
}
