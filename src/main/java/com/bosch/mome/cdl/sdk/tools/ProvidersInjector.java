package com.bosch.mome.cdl.sdk.tools;

/**
 * Gives access to the shared {@link ProvidersContainer}.
 */
public interface ProvidersInjector {
  /**
   * Returns the container holding the garage, vehicle, error, trip log, refuel and cost providers.
   */
  ProvidersContainer getProviders();
}
