package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;

import dagger.internal.Factory;

/**
 * The app component's binding of the trip log provider, as the members injectors take it (DaggerAppComponent
 * hands them its own factory of that value).
 */
public interface TriplogProviderFactory extends Factory<TriplogProvider> {
}
