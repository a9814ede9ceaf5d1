/*
 * Fills LicenseActivity's @Inject fields with Dagger. injectMembers first runs the
 * StoredWebViewActivity injector so the inherited fields are set. It then takes an Endpoint from
 * its factory and a tracker from the scoped provider.
 */
package de.velleren.connected.settings;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import de.velleren.connected.GoogleAnalyticsModule;
import de.velleren.connected.utils.webview.Endpoint_Factory;
import de.velleren.connected.webview.StoredWebViewActivity_MembersInjector;

public final class LicenseActivity_MembersInjector implements MembersInjector<LicenseActivity> {
  private final StoredWebViewActivity_MembersInjector supertypeInjector;
  private final Endpoint_Factory endpointProvider;
  private final ScopedProvider trackerProvider;

  @Override
  public final void injectMembers(LicenseActivity instance) {
    // A null target fails at once with NullPointerException rather than partway through injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.endpoint = endpointProvider.get();
    // The scoped provider is raw, so its result is cast to GATracker; the cast throws at runtime
    // if the provider yields another type.
    instance.gaTracker = (GoogleAnalyticsModule.GATracker) trackerProvider.get();
  }

  private LicenseActivity_MembersInjector(
      StoredWebViewActivity_MembersInjector supertypeInjector,
      Endpoint_Factory endpointProvider,
      ScopedProvider trackerProvider) {
    // These null checks run only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  /**
   * This is the only way to build the injector, since the constructor is private.
   */
  public static LicenseActivity_MembersInjector create(
      StoredWebViewActivity_MembersInjector supertypeInjector,
      Endpoint_Factory endpointProvider,
      ScopedProvider trackerProvider) {
    return new LicenseActivity_MembersInjector(supertypeInjector, endpointProvider, trackerProvider);
  }

}
