/*
 * Injects ServiceSearchActivity's Endpoint and tracker fields with Dagger, after the BaseActivity
 * injector has filled the fields declared there. The injector is built through create() because
 * its constructor is private.
 */
package de.velleren.connected.settings;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.GoogleAnalyticsModule;
import de.velleren.connected.utils.webview.Endpoint_Factory;

public final class ServiceSearchActivity_MembersInjector implements MembersInjector<ServiceSearchActivity> {
  private final BaseActivity_MembersInjector supertypeInjector;
  private final Endpoint_Factory endpointProvider;
  private final ScopedProvider trackerProvider;

  @Override
  public final void injectMembers(ServiceSearchActivity instance) {
    // Rejects a null target before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection comes first so the inherited fields are set before this class's own.
    supertypeInjector.injectMembers(instance);
    instance.endpoint = endpointProvider.get();
    // The raw ScopedProvider returns Object, hence the cast; a provider of another type would
    // throw ClassCastException here.
    instance.gaTracker = (GoogleAnalyticsModule.GATracker) trackerProvider.get();
  }

  private ServiceSearchActivity_MembersInjector(
      BaseActivity_MembersInjector supertypeInjector,
      Endpoint_Factory endpointProvider,
      ScopedProvider trackerProvider) {
    // These checks are active only when the JVM runs with assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static ServiceSearchActivity_MembersInjector create(
      BaseActivity_MembersInjector supertypeInjector,
      Endpoint_Factory endpointProvider,
      ScopedProvider trackerProvider) {
    return new ServiceSearchActivity_MembersInjector(supertypeInjector, endpointProvider, trackerProvider);
  }

}
