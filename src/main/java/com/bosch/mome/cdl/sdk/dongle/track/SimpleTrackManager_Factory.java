/*
 * Builds a new SimpleTrackManager on each get(), fetching the Context from the provider at that
 * moment.
 */
package com.bosch.mome.cdl.sdk.dongle.track;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimpleTrackManager_Factory implements Factory<SimpleTrackManager> {
  private final Provider<Context> contextProvider;

  public SimpleTrackManager_Factory(Provider<Context> contextProvider) {
    // The assertion is checked only when assertions are enabled at runtime. Otherwise a null
    // provider first fails inside get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SimpleTrackManager get() {
    return new SimpleTrackManager(contextProvider.get());
  }

  public static Factory<SimpleTrackManager> create(Provider<Context> contextProvider) {
    return new SimpleTrackManager_Factory(contextProvider);
  }
}
