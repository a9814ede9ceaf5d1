package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;

import dagger.internal.Factory;

/**
 * A component's binding of the LiveDongleProvider, as the managers' factories take it.
 */
public interface LiveDongleSupplier extends Factory<LiveDongleProvider> {
}
