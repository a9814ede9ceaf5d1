/*
 * Lets Dagger supply VehicleDetailsParameters, building a new one for each request.
 */
package de.velleren.connected.garage;

import dagger.Module;
import dagger.Provides;

@Module
public class GarageModule {

    @Provides
    VehicleDetailsParameters provideVehicleDetailsParams() {
        return new VehicleDetailsParameters();
    }
}
