package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.tools.properties.SDKProperties;

import dagger.internal.Factory;

/**
 * A component's binding of the SDK properties, as the managers' factories take it.
 */
public interface SDKPropertiesProviderFactory extends Factory<SDKProperties> {
}
