package com.bosch.mome.cdl.sdk.api.dongle.dongle;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.internal.DrivingComponentImpl;

/**
 * Driving component.
 */
public interface DrivingComponent extends IComponent {

    /**
     * Driving provider.
     *
     * @return the driving provider
     */
    DrivingProvider provide();

    /**
     * Driving module.
     */
    class DrivingModule {

        /**
         * Provider
         *
         * @return the driving component
         */
        public static DrivingComponentImpl provideDrivingManager() {
            // Nothing is cached here: each call returns what create yields, unlike the
            // singleton-backed provider modules.
            return DrivingComponentImpl.create();
        }

    }

}
