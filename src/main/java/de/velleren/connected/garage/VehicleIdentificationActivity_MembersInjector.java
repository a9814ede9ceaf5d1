/*
 * Fills a VehicleIdentificationActivity's injected fields for Dagger: the base activity injector
 * runs first, then garageProvider and connectedVehicleProvider are set from their providers. get()
 * is called on each provider at every injection, so the provider's own scoping decides whether
 * instances are shared.
 */
package de.velleren.connected.garage;

import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class VehicleIdentificationActivity_MembersInjector implements MembersInjector<VehicleIdentificationActivity> {
  private final BaseActivity_MembersInjector baseMembersInjector;
  private final Provider<GarageProvider> garageProviderProvider;
  private final Provider<ConnectedVehicleProvider> connectedVehicleProvider;

  /**
   * The asserts reject null providers only when JVM assertions are enabled; otherwise a null is
   * stored and fails with a NullPointerException at the first injection.
   */
  private VehicleIdentificationActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, Provider<GarageProvider> mGarageProvider, Provider<ConnectedVehicleProvider> connectedVehicleProvider) {  
      assert supertypeInjector != null;
      this.baseMembersInjector = supertypeInjector;
    assert mGarageProvider != null;
    this.garageProviderProvider = mGarageProvider;
    assert connectedVehicleProvider != null;
    this.connectedVehicleProvider = connectedVehicleProvider;
  }

  @Override
  public void injectMembers(VehicleIdentificationActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    instance.garageProvider = garageProviderProvider.get();
    instance.connectedVehicleProvider = connectedVehicleProvider.get();
  }

  /**
   * Static factory, as the constructor is private; the arguments are passed through in the same
   * order.
   */
  public static VehicleIdentificationActivity_MembersInjector create(BaseActivity_MembersInjector baseMembersInjector, Provider<GarageProvider> mGarageProviderProvider, Provider<ConnectedVehicleProvider> connectedVehicleProvider) {  
      return new VehicleIdentificationActivity_MembersInjector(baseMembersInjector, mGarageProviderProvider, connectedVehicleProvider);
  }
}
