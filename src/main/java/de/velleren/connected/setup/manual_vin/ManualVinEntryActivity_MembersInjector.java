/*
 * Fills the injected fields of a ManualVinEntryActivity. create wraps the base-activity injector
 * and three providers. injectMembers first lets the base injector set the inherited fields. It
 * then asks each provider for a value and assigns it to the matching activity field. The providers
 * are kept for the injector's lifetime and queried again on every injectMembers call.
 */
package de.velleren.connected.setup.manual_vin;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class ManualVinEntryActivity_MembersInjector implements MembersInjector<ManualVinEntryActivity> {
  private final BaseActivity_MembersInjector supertypeInjector;
  private final Provider<LiveDongleProvider> liveDongleProvider;
  private final Provider<ConnectedVehicleProvider> connectedVehicleProvider;
  private final Provider<ManualVinStatusProvider> manualVinStatusProvider;
  
  private ManualVinEntryActivity_MembersInjector(
      BaseActivity_MembersInjector supertypeInjector,
      Provider<LiveDongleProvider> mLiveDongleProvider,
      Provider<ConnectedVehicleProvider> connectedVehicleProvider,
      Provider<ManualVinStatusProvider> manualVinStatusProvider) {  
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails with a NullPointerException on its first get() in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mLiveDongleProvider != null;
    this.liveDongleProvider = mLiveDongleProvider;
    assert connectedVehicleProvider != null;
    this.connectedVehicleProvider = connectedVehicleProvider;
    assert manualVinStatusProvider != null;
    this.manualVinStatusProvider = manualVinStatusProvider;
  }

  @Override
  public final void injectMembers(ManualVinEntryActivity instance) {
    // The null check runs before the supertype injector is called, so a null argument leaves
    // nothing half-injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set before this class's own, so base injection has completed by the
    // time the three subclass fields are assigned.
    supertypeInjector.injectMembers(instance);
    // Each get() asks the provider again, so whether the activity gets a shared or a new object
    // depends on that provider's binding.
    instance.liveDongleProvider = liveDongleProvider.get();
    instance.vehicleProvider = connectedVehicleProvider.get();
    instance.statusProvider = manualVinStatusProvider.get();
  }

  public static ManualVinEntryActivity_MembersInjector create(
      BaseActivity_MembersInjector supertypeInjector,
      Provider<LiveDongleProvider> mLiveDongleProvider,
      Provider<ConnectedVehicleProvider> connectedVehicleProvider,
      Provider<ManualVinStatusProvider> manualVinStatusProvider) {  
    // The constructor is private, so this factory is the only way to build the injector.
    return new ManualVinEntryActivity_MembersInjector(
        supertypeInjector, mLiveDongleProvider, connectedVehicleProvider, manualVinStatusProvider);
  }
}
