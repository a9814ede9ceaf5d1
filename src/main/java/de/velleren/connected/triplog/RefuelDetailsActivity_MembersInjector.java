/*
 * Dagger members injector for RefuelDetailsActivity. injectMembers throws NullPointerException for
 * a null instance and runs the BaseActivity injector first. It then fills garageProvider and
 * costProvider from their component provider sources, calling get on each for every injection.
 * Construction goes through create, which asserts that every source is non-null.
 */
package de.velleren.connected.triplog;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$19;
import de.velleren.connected.DaggerAppComponent$2;

public final class RefuelDetailsActivity_MembersInjector implements MembersInjector {
  private final BaseActivity_MembersInjector supertypeInjector;
  private final DaggerAppComponent$2 garageVehicleProviderSource;
  private final DaggerAppComponent$19 costProviderSource;

  @SuppressWarnings("ConstantConditions")
  @Override
  public final void injectMembers(Object o) {
    RefuelDetailsActivity instance = (RefuelDetailsActivity) o;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // loadCurrentGasPrice reads garageProvider and the flatMap lambda reads costProvider, so both
    // must be set before a record without liters or cost is shown.
    instance.garageProvider = garageVehicleProviderSource.get();
    instance.costProvider = costProviderSource.get();
  }

  private RefuelDetailsActivity_MembersInjector(
      BaseActivity_MembersInjector supertypeInjector,
      DaggerAppComponent$2 garageVehicleProviderSource,
      DaggerAppComponent$19 costProviderSource) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert garageVehicleProviderSource != null;
    this.garageVehicleProviderSource = garageVehicleProviderSource;
    assert costProviderSource != null;
    this.costProviderSource = costProviderSource;
  }

  public static RefuelDetailsActivity_MembersInjector create(
      BaseActivity_MembersInjector supertypeInjector,
      DaggerAppComponent$2 garageVehicleProviderSource,
      DaggerAppComponent$19 costProviderSource) {
    return new RefuelDetailsActivity_MembersInjector(supertypeInjector, garageVehicleProviderSource, costProviderSource);
  }
}
