/*
 * Assigns a DrivingManager's context and tripProvider fields, calling each provider once per
 * injectMembers call.
 */
package com.bosch.mome.cdl.sdk.dongle;

import android.content.Context;

import com.bosch.mome.cdl.sdk.api.trip.TripProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DrivingManager_MembersInjector implements MembersInjector<DrivingManager> {
  private final Provider<Context> contextProvider;

  private final Provider<TripProvider> tripProvider;

  public DrivingManager_MembersInjector(
          Provider<Context> contextProvider, Provider<TripProvider> tripProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;  
    assert tripProvider != null;
    this.tripProvider = tripProvider;
  }

  @Override
  public final void injectMembers(DrivingManager instance) {
    // A null target throws before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // context has to be set before DrivingManager.start runs, because start binds the dongle
    // service through it.
    instance.context = contextProvider.get();
    instance.tripProvider = tripProvider.get();
  }

  public static MembersInjector<DrivingManager> create(
           Provider<Context> contextProvider, Provider<TripProvider> tripProvider) {
    return new DrivingManager_MembersInjector(
         contextProvider, tripProvider);
  }
}
