/*
 * Dagger members injector for FAQActivity. create wraps a supertype injector and two providers,
 * and injectMembers sets the fields in order: StoredWebViewActivity's through the supertype
 * injector, then endpoint from the Endpoint factory and gaTracker from a scoped provider.
 */
package de.velleren.connected.settings;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import de.velleren.connected.GoogleAnalyticsModule;
import de.velleren.connected.utils.webview.Endpoint_Factory;
import de.velleren.connected.webview.StoredWebViewActivity_MembersInjector;

public final class FAQActivity_MembersInjector implements MembersInjector<FAQActivity> {
  private final StoredWebViewActivity_MembersInjector supertypeInjector;

  private final Endpoint_Factory endpointProvider;

  private final ScopedProvider trackerProvider;

  private FAQActivity_MembersInjector(
      StoredWebViewActivity_MembersInjector supertypeInjector,
      Endpoint_Factory endpointProvider,
      ScopedProvider trackerProvider) {
    // These asserts are skipped unless assertions are enabled, so a null argument can slip through
    // and fail in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public void injectMembers(FAQActivity instance) {
    // A null instance is rejected before any injector or provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.endpoint = endpointProvider.get();
    // The raw ScopedProvider yields an Object, so the cast fails with ClassCastException if it
    // holds another type.
    instance.gaTracker = (GoogleAnalyticsModule.GATracker) trackerProvider.get();
  }

  public static FAQActivity_MembersInjector create(
      StoredWebViewActivity_MembersInjector supertypeInjector,
      Endpoint_Factory endpointProvider,
      ScopedProvider trackerProvider) {
    return new FAQActivity_MembersInjector(supertypeInjector, endpointProvider, trackerProvider);
  }
}
