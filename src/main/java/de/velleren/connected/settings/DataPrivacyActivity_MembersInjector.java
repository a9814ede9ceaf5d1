/*
 * Dagger members injector for DataPrivacyActivity. create wraps a supertype injector and two
 * providers, and injectMembers first lets the supertype injector fill StoredWebViewActivity's
 * fields, then sets endpoint from the Endpoint factory and gaTracker from a scoped provider.
 */
package de.velleren.connected.settings;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import de.velleren.connected.GoogleAnalyticsModule;
import de.velleren.connected.utils.webview.Endpoint_Factory;
import de.velleren.connected.webview.StoredWebViewActivity_MembersInjector;

public final class DataPrivacyActivity_MembersInjector implements MembersInjector<DataPrivacyActivity> {
  private final StoredWebViewActivity_MembersInjector supertypeInjector;

  private final Endpoint_Factory endpointProvider;

  private final ScopedProvider trackerProvider;

  private DataPrivacyActivity_MembersInjector(
      StoredWebViewActivity_MembersInjector supertypeInjector,
      Endpoint_Factory endpointProvider,
      ScopedProvider trackerProvider) {
    // Checked only when assertions are enabled; without them a null argument is stored and fails
    // at its first use in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public void injectMembers(DataPrivacyActivity instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.endpoint = endpointProvider.get();
    // The raw ScopedProvider returns an Object, so the cast throws ClassCastException if it holds
    // anything other than a GATracker.
    instance.gaTracker = (GoogleAnalyticsModule.GATracker) trackerProvider.get();
  }

  public static DataPrivacyActivity_MembersInjector create(
      StoredWebViewActivity_MembersInjector supertypeInjector,
      Endpoint_Factory endpointProvider, ScopedProvider trackerProvider) {
    return new DataPrivacyActivity_MembersInjector(supertypeInjector, endpointProvider, trackerProvider);
  }
}
