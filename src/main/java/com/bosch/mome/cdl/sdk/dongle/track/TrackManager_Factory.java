/*
 * Builds a TrackManager on each get(). It constructs the instance with the current Context and
 * TripProvider, then runs the members injector on it for any field or method injection. create()
 * is a static shorthand for the constructor. The constructor asserts that all three dependencies
 * are non-null, and those checks run only when assertions are enabled.
 */
package com.bosch.mome.cdl.sdk.dongle.track;

import android.content.Context;

import com.bosch.mome.cdl.sdk.api.trip.TripProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackManager_Factory implements Factory<TrackManager> {
  private final MembersInjector<TrackManager> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<TripProvider> tripProvider;

  public TrackManager_Factory(
      MembersInjector<TrackManager> membersInjector,
      Provider<Context> contextProvider,
      Provider<TripProvider> tripProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert tripProvider != null;
    this.tripProvider = tripProvider;
  }

  @Override
  public TrackManager get() {
    // Both providers are queried on every call, so whether instances are shared depends on those
    // providers.
    TrackManager instance = new TrackManager(contextProvider.get(), tripProvider.get());
    // Member injection happens after construction. The TrackManager constructor, which already
    // subscribes to the provider stream, therefore cannot use injected members.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<TrackManager> create(
      MembersInjector<TrackManager> membersInjector,
      Provider<Context> contextProvider,
      Provider<TripProvider> tripProvider) {
    return new TrackManager_Factory(membersInjector, contextProvider, tripProvider);
  }
}
