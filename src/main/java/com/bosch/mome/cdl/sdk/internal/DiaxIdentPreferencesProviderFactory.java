package com.bosch.mome.cdl.sdk.internal;

import android.content.SharedPreferences;

import dagger.internal.Factory;

/**
 * A component's binding of one of the SDK's preference stores, as the managers' factories take it.
 */
public interface DiaxIdentPreferencesProviderFactory extends Factory<SharedPreferences> {
}
