package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.reminder.ServicesTypesSource;

import dagger.internal.Factory;

/**
 * A component's binding of the service types source, as the managers' factories take it.
 */
public interface ServicesTypesSourceProvider extends Factory<ServicesTypesSource> {
}
