/*
 * Dagger members injector for RefuelEditActivity. injectMembers casts the object, throws
 * NullPointerException if it is null and injects the BaseActivity members first. It then assigns
 * five activity fields, one each from the triplog, refuel, garage, mileage and cost provider
 * sources, by calling get on each. The private constructor, reached only through create, stores
 * the six collaborators after asserting that each is non-null; these assertions are checked only
 * when assertions are enabled at run time.
 */
package de.velleren.connected.triplog;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$14;
import de.velleren.connected.DaggerAppComponent$19;
import de.velleren.connected.DaggerAppComponent$2;
import de.velleren.connected.DaggerAppComponent$20;
import de.velleren.connected.DaggerAppComponent$7;

public final class RefuelEditActivity_MembersInjector implements MembersInjector {
  private final BaseActivity_MembersInjector supertypeInjector;
  private final DaggerAppComponent$14 triplogProviderSource;
  private final DaggerAppComponent$20 refuelProviderSource;
  private final DaggerAppComponent$2 garageProviderSource;
  private final DaggerAppComponent$7 mileageProviderSource;
  private final DaggerAppComponent$19 costProviderSource;

  @SuppressWarnings("ConstantConditions")
  @Override
  public final void injectMembers(Object o) {
    // The cast happens before the null check, so a non-null object of another class fails with
    // ClassCastException and never reaches the NullPointerException below.
    RefuelEditActivity instance = (RefuelEditActivity) o;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.triplogProvider = triplogProviderSource.get();
    instance.refuelProvider = refuelProviderSource.get();
    // Writes into garageProvider and mileageProvider by name. Renaming those activity fields
    // breaks these assignments.
    instance.garageProvider = garageProviderSource.get();
    instance.mileageProvider = mileageProviderSource.get();
    instance.costProvider = costProviderSource.get();
  }

  /**
   * The parameter order matches the field order and the order in which create passes its
   * arguments. The five sources have distinct types, so swapping two of them fails to compile.
   */
  private RefuelEditActivity_MembersInjector(
      BaseActivity_MembersInjector supertypeInjector,
      DaggerAppComponent$14 triplogProviderSource,
      DaggerAppComponent$20 refuelProviderSource,
      DaggerAppComponent$2 garageProviderSource,
      DaggerAppComponent$7 mileageProviderSource,
      DaggerAppComponent$19 costProviderSource) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert triplogProviderSource != null;
    this.triplogProviderSource = triplogProviderSource;
    assert refuelProviderSource != null;
    this.refuelProviderSource = refuelProviderSource;
    assert garageProviderSource != null;
    this.garageProviderSource = garageProviderSource;
    assert mileageProviderSource != null;
    this.mileageProviderSource = mileageProviderSource;
    assert costProviderSource != null;
    this.costProviderSource = costProviderSource;
  }

  public static RefuelEditActivity_MembersInjector create(
      BaseActivity_MembersInjector supertypeInjector,
      DaggerAppComponent$14 triplogProviderSource,
      DaggerAppComponent$20 refuelProviderSource,
      DaggerAppComponent$2 garageProviderSource,
      DaggerAppComponent$7 mileageProviderSource,
      DaggerAppComponent$19 costProviderSource) {
    return new RefuelEditActivity_MembersInjector(supertypeInjector, triplogProviderSource, refuelProviderSource, garageProviderSource, mileageProviderSource, costProviderSource);
  }
}
