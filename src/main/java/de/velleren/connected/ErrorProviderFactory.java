package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;

import dagger.internal.Factory;

/**
 * The app component's binding of the error provider, as the members injectors take it (DaggerAppComponent
 * hands them its own factory of that value).
 */
public interface ErrorProviderFactory extends Factory<ErrorProvider> {
}
