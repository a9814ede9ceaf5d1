package com.bosch.mome.cdl.sdk.managers;


import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.internal.ContextProviderFactory;
import com.bosch.mome.cdl.sdk.internal.DiaxIdentPreferencesProviderFactory;
import com.bosch.mome.cdl.sdk.internal.DiaxIdentRetrofitProviderFactory;
import com.bosch.mome.cdl.sdk.internal.SDKPropertiesProviderFactory;

import dagger.internal.Factory;


/**
 * A Dagger factory for DiaxIdentManager. It holds the five providers its constructor needs.
 */
public final class DiaxIdentManager_Factory
        implements Factory {
  private final ContextProviderFactory contextProvider;

  private final DiaxIdentPreferencesProviderFactory preferencesProvider;

  private final Factory<ConnectedVehicleProvider> connectedVehicleProvider;

  private final SDKPropertiesProviderFactory propertiesProvider;

  private final DiaxIdentRetrofitProviderFactory retrofitProvider;

  private DiaxIdentManager_Factory(
      ContextProviderFactory contextProvider,
      DiaxIdentPreferencesProviderFactory preferencesProvider,
      Factory<ConnectedVehicleProvider> connectedVehicleProvider,
      SDKPropertiesProviderFactory propertiesProvider,
      DiaxIdentRetrofitProviderFactory retrofitProvider) {
    // Each assert checks one provider for null, but only when the VM runs with assertions enabled.
    // Otherwise a null provider is stored and fails later, inside get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert connectedVehicleProvider != null;
    this.connectedVehicleProvider = connectedVehicleProvider;
    assert propertiesProvider != null;
    this.propertiesProvider = propertiesProvider;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Builds a new DiaxIdentManager on every call, with no caching, asking each provider for a value
   * in constructor-argument order. Whether those values are shared depends on the providers
   * themselves.
   */
  @Override
  public final Object get() {
    return new DiaxIdentManager(
        contextProvider.get(),
        preferencesProvider.get(),
        connectedVehicleProvider.get(),
        propertiesProvider.get(),
        retrofitProvider.get());
  }

  /**
   * The public entry point, since the constructor is private. The arguments are passed through
   * unchanged, in the same order.
   */
  public static DiaxIdentManager_Factory create(
      ContextProviderFactory contextProvider,
      DiaxIdentPreferencesProviderFactory preferencesProvider,
      Factory<ConnectedVehicleProvider> connectedVehicleProvider,
      SDKPropertiesProviderFactory propertiesProvider,
      DiaxIdentRetrofitProviderFactory retrofitProvider) {
    return new DiaxIdentManager_Factory(
        contextProvider,
        preferencesProvider,
        connectedVehicleProvider,
        propertiesProvider,
        retrofitProvider);
  }
}
