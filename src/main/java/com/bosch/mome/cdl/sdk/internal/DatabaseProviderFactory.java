package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;

import dagger.internal.Factory;

/**
 * A component's binding of the SDK database, as the managers' factories take it.
 */
public interface DatabaseProviderFactory extends Factory<Database> {
}
