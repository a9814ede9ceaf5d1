/*
 * Sets ManualVinSelectionActivity's four provider-backed fields after the base activity's own
 * injection. create wraps the supertype injector and four providers. injectMembers rejects a null
 * activity, runs the supertype injector, then calls get() on each provider in turn and assigns the
 * results. These fields must be set before onCreate runs, because onCreate hands three of them to
 * the adapter and subscribes to garageProvider straight away.
 */
package de.velleren.connected.setup.manual_vin;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class ManualVinSelectionActivity_MembersInjector implements MembersInjector<ManualVinSelectionActivity> {
  private final BaseActivity_MembersInjector supertypeInjector;
  private final Provider<ManualVinStatusProvider> manualVinStatusProvider;
  private final Provider<GarageProvider> garageProvider;
  private final Provider<LiveDongleProvider> liveDongleProvider;
  private final Provider<DrivingProvider> drivingProvider;
  
  private ManualVinSelectionActivity_MembersInjector(
      BaseActivity_MembersInjector supertypeInjector,
      Provider<ManualVinStatusProvider> manualVinStatusProvider,
      Provider<GarageProvider> garageProvider,
      Provider<LiveDongleProvider> liveDongleProvider,
      Provider<DrivingProvider> drivingProvider) {  
    // The asserts only check when assertions are enabled; otherwise a null provider surfaces as a
    // NullPointerException at its get() call during injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert manualVinStatusProvider != null;
    this.manualVinStatusProvider = manualVinStatusProvider;
    assert garageProvider != null;
    this.garageProvider = garageProvider;
    assert liveDongleProvider != null;
    this.liveDongleProvider = liveDongleProvider;
    assert drivingProvider != null;
    this.drivingProvider = drivingProvider;
  }

  @Override
  public final void injectMembers(ManualVinSelectionActivity instance) {
    // The instance is checked before any injector runs, so a null call changes nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so inherited fields are in place before the four subclass
    // fields are assigned.
    supertypeInjector.injectMembers(instance);
    // get() is called anew for each injected activity, so each instance receives whatever its
    // binding yields at that moment.
    instance.manualVinStatusProvider = manualVinStatusProvider.get();
    instance.garageProvider = garageProvider.get();
    instance.liveDongleProvider = liveDongleProvider.get();
    instance.drivingProvider = drivingProvider.get();
  }

  /**
   * The constructor is private, so this static factory is the only way to build the injector.
   */
  public static ManualVinSelectionActivity_MembersInjector create(
      BaseActivity_MembersInjector supertypeInjector,
      Provider<ManualVinStatusProvider> manualVinStatusProvider,
      Provider<GarageProvider> garageProvider,
      Provider<LiveDongleProvider> liveDongleProvider,
      Provider<DrivingProvider> drivingProvider) {  
    return new ManualVinSelectionActivity_MembersInjector(
        supertypeInjector, manualVinStatusProvider, garageProvider, liveDongleProvider, drivingProvider);
  }
}
