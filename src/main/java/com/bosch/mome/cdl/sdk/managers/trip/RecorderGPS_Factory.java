/*
 * Builds a new RecorderGPS on each get() from an AccountProvider and a TrackManager pulled from
 * the two providers passed to create(). Nothing is cached, so every call also asks those providers
 * again.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.dongle.track.TrackManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for {@link RecorderGPS}.
 */
public final class RecorderGPS_Factory implements Factory {
  /**
   * True when assertions are off for this class, in which case the constructor skips its null
   * checks.
   */
  private static boolean assertionsDisabled = !RecorderGPS_Factory.class.desiredAssertionStatus();

  private final Provider<AccountProvider> accountProviderProvider;

  private final Factory trackManagerProvider;

  @Override
  public final Object get() {
    // The track manager provider is untyped, so its result is cast; any other type fails here with
    // ClassCastException.
    return new RecorderGPS(accountProviderProvider.get(), (TrackManager) trackManagerProvider.get());
  }

  private RecorderGPS_Factory(Provider<AccountProvider> accountProvider, Factory trackManagerProvider) {
    if (!assertionsDisabled && accountProvider == null) {
      throw new AssertionError();
    }
    accountProviderProvider = accountProvider;
    if (!assertionsDisabled && trackManagerProvider == null) {
      throw new AssertionError();
    }
    this.trackManagerProvider = trackManagerProvider;
  }

  public static RecorderGPS_Factory create(Provider<AccountProvider> accountProvider, Factory trackManagerProvider) {
    return new RecorderGPS_Factory(accountProvider, trackManagerProvider);
  }
}
