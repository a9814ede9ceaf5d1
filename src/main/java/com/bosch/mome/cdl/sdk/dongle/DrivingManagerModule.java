/*
 * Dagger module that supplies the DrivingManager singleton.
 */
package com.bosch.mome.cdl.sdk.dongle;

import dagger.Module;
import dagger.Provides;

@Module
public class DrivingManagerModule {

    private DrivingManagerComponent drivingManagerComponent;

    /**
     * The component matters only for the first provideManager call, because later calls return the
     * existing singleton and ignore it.
     */
    public DrivingManagerModule() {
        drivingManagerComponent = DrivingManagerComponent.Producer.produce();
    }

    @Provides DrivingManager provideManager() {
        return DrivingManager.getInstance(drivingManagerComponent);
    }




}
