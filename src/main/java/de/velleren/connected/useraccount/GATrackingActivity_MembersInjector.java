/*
 * Fills a GATrackingActivity's injected fields: the base injector runs first, then the tracker is
 * taken from a ScopedProvider. Dependencies come in only through create and are checked non-null
 * only by assertions.
 */
package de.velleren.connected.useraccount;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.GoogleAnalyticsModule;

public final class GATrackingActivity_MembersInjector implements MembersInjector<GATrackingActivity> {
  private final BaseActivity_MembersInjector supertypeInjector;
  private final ScopedProvider<GoogleAnalyticsModule.GATracker> trackerProvider;

  private GATrackingActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, ScopedProvider<GoogleAnalyticsModule.GATracker> trackerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public void injectMembers(GATrackingActivity instance) {
    // A null target is rejected before the base injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // A ScopedProvider hands back the same instance on each get, so every activity injected
    // through it shares one tracker and one enabled flag.
    instance.tracker = trackerProvider.get();
  }

  public static GATrackingActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, ScopedProvider<GoogleAnalyticsModule.GATracker> trackerProvider) {
    return new GATrackingActivity_MembersInjector(supertypeInjector, trackerProvider);
  }

}
