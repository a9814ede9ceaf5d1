package com.bosch.mome.cdl.sdk.internal;

import retrofit2.Retrofit;

import dagger.internal.Factory;

/**
 * A component's binding of the SDK's Retrofit, as the managers' factories take it.
 */
public interface FirmwareRetrofitProviderFactory extends Factory<Retrofit> {
}
