/*
 * Dagger members injector for MapActivity. injectMembers rejects a null instance with a
 * NullPointerException and lets the BaseActivity injector fill the inherited fields first. It then
 * sets mapProvider from the component's provider source. Instances come only from the static
 * create method, whose arguments are checked by assertions.
 */
package de.velleren.connected.triplog;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$17;

public final class MapActivity_MembersInjector implements MembersInjector {
  private final BaseActivity_MembersInjector supertypeInjector;
  private final DaggerAppComponent$17 mapProviderSource;

  @SuppressWarnings("ConstantConditions")
  @Override
  public final void injectMembers(Object o) {
    MapActivity instance = (MapActivity) o;
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Members of the base class are injected before the subclass field.
    supertypeInjector.injectMembers(instance);
    instance.mapProvider = mapProviderSource.get();
  }

  private MapActivity_MembersInjector(
      BaseActivity_MembersInjector supertypeInjector,
      DaggerAppComponent$17 mapProviderSource) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mapProviderSource != null;
    this.mapProviderSource = mapProviderSource;
  }

  public static MapActivity_MembersInjector create(
      BaseActivity_MembersInjector supertypeInjector,
      DaggerAppComponent$17 mapProviderSource) {
    return new MapActivity_MembersInjector(supertypeInjector, mapProviderSource);
  }
}
