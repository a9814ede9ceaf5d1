/*
 * Dagger members injector for AboutUsActivity. create builds it from a supertype injector and two
 * providers, and injectMembers fills the activity in order: first StoredWebViewActivity's fields
 * through the supertype injector, then endpoint from the Endpoint factory and gaTracker from a
 * scoped provider.
 */
package de.velleren.connected.settings;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import de.velleren.connected.GoogleAnalyticsModule;
import de.velleren.connected.utils.webview.Endpoint_Factory;
import de.velleren.connected.webview.StoredWebViewActivity_MembersInjector;

public final class AboutUsActivity_MembersInjector implements MembersInjector<AboutUsActivity> {
  private final StoredWebViewActivity_MembersInjector supertypeInjector;

  private final Endpoint_Factory endpointProvider;

  private final ScopedProvider trackerProvider;

  private AboutUsActivity_MembersInjector(
      StoredWebViewActivity_MembersInjector supertypeInjector,
      Endpoint_Factory endpointProvider,
      ScopedProvider trackerProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument is accepted
    // and fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public void injectMembers(AboutUsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.endpoint = endpointProvider.get();
    // The ScopedProvider is raw, so its result is cast; an object of another type would throw
    // ClassCastException here.
    instance.gaTracker = (GoogleAnalyticsModule.GATracker) trackerProvider.get();
  }

  public static AboutUsActivity_MembersInjector create(
      StoredWebViewActivity_MembersInjector supertypeInjector,
      Endpoint_Factory endpointProvider, ScopedProvider trackerProvider) {
    return new AboutUsActivity_MembersInjector(supertypeInjector, endpointProvider, trackerProvider);
  }
}
