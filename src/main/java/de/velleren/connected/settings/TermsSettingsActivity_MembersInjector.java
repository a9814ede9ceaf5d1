/*
 * Fills a TermsSettingsActivity's injected fields. injectMembers runs the stored-web-view injector
 * first, then sets endpoint from the endpoint factory and gaTracker from a scoped provider. The
 * scoped provider is untyped, so its result is cast to GATracker, and a value of any other type
 * fails there with a ClassCastException. create() wraps the private constructor, whose asserts
 * reject null arguments only when assertions are enabled.
 */
package de.velleren.connected.settings;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import de.velleren.connected.GoogleAnalyticsModule;
import de.velleren.connected.utils.webview.Endpoint_Factory;
import de.velleren.connected.webview.StoredWebViewActivity_MembersInjector;

public final class TermsSettingsActivity_MembersInjector
    implements MembersInjector<TermsSettingsActivity> {
  private final StoredWebViewActivity_MembersInjector supertypeInjector;
  private final Endpoint_Factory endpointProvider;
  private final ScopedProvider trackerProvider;

  @SuppressWarnings("NullableProblems")
  @Override
  public final void injectMembers(TermsSettingsActivity instance) {
    // A null target is rejected before any base or own injection runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.endpoint = endpointProvider.get();
    instance.gaTracker = (GoogleAnalyticsModule.GATracker) trackerProvider.get();
  }

  private TermsSettingsActivity_MembersInjector(StoredWebViewActivity_MembersInjector supertypeInjector, Endpoint_Factory endpointProvider, ScopedProvider trackerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  public static TermsSettingsActivity_MembersInjector create(StoredWebViewActivity_MembersInjector supertypeInjector, Endpoint_Factory endpointProvider, ScopedProvider trackerProvider) {
    return new TermsSettingsActivity_MembersInjector(supertypeInjector, endpointProvider, trackerProvider);
  }
}
