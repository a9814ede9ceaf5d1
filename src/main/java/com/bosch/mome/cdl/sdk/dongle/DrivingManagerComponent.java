/*
 * Dagger component that injects DrivingManager, with TripComponent and UtilsComponent as its
 * dependencies.
 */
package com.bosch.mome.cdl.sdk.dongle;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.trip.TripComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;

import dagger.Component;

@Component(dependencies = {TripComponent.class, UtilsComponent.class})
public interface DrivingManagerComponent extends IComponent {

    void inject(DrivingManager drivingManager);

    class Producer {

        /**
         * Each call builds a new component and looks up both dependency components through
         * SDK.getComponent at that moment.
         */
        public static DrivingManagerComponent produce() {
            return DaggerDrivingManagerComponent.builder().tripComponent(SDK.getComponent(TripComponent.class)).utilsComponent(SDK.getComponent(UtilsComponent.class)).build();
        }
    }
}
