package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;

import dagger.internal.Factory;

/**
 * The app component's binding of the mileage provider, as the members injectors take it (DaggerAppComponent
 * hands them its own factory of that value).
 */
public interface MileageProviderFactory extends Factory<MileageProvider> {
}
