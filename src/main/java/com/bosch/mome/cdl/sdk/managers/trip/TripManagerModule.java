/*
 * Dagger module that provides the TripManager returned by getInstance for a component this module
 * builds when it is constructed.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import dagger.Module;
import dagger.Provides;

@Module
public class TripManagerModule {

    private DaggerTripManagerComponent daggerComponent = TripManagerComponent.Producer.create();

    @Provides
    TripManager provideManager() {
        return TripManager.getInstance(daggerComponent);
    }
}
