package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;

import dagger.internal.Factory;

/**
 * The app component's binding of the live dongle provider, as the members injectors take it (DaggerAppComponent
 * hands them its own factory of that value).
 */
public interface LiveDongleProviderFactory extends Factory<LiveDongleProvider> {
}
