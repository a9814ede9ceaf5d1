package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;

import dagger.internal.Factory;

/**
 * The app component's binding of the garage provider, as the members injectors take it (DaggerAppComponent
 * hands them its own factory of that value).
 */
public interface GarageProviderFactory extends Factory<GarageProvider> {
}
