/*
 * Fills TripDetailsActivity's injected fields: injectMembers runs the BaseActivity injector on the
 * instance first, then assigns mapProvider, triplogProvider and garageProvider from their
 * Providers in that order. It follows the same pattern as the destination activity's injector,
 * with three fields instead of two. Construction goes through the static create() method, because
 * the constructor is private.
 */
package de.velleren.connected.triplog;

import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.maps.MapProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class TripDetailsActivity_MembersInjector implements MembersInjector<TripDetailsActivity> {
  private final BaseActivity_MembersInjector supertypeInjector;
  private final Provider<MapProvider> mapProviderFactory;
  private final Provider<TriplogProvider> triplogProviderFactory;
  private final Provider<GarageProvider> garageProviderFactory;

  private TripDetailsActivity_MembersInjector(
      BaseActivity_MembersInjector supertypeInjector, 
      Provider<MapProvider> mapProvider, 
      Provider<TriplogProvider> mTriplogProvider, 
      Provider<GarageProvider> mGarageProvider) {
    // The asserts reject null Providers only when assertions are enabled; otherwise a null shows
    // up as an exception when injectMembers calls get().
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mapProvider != null;
    this.mapProviderFactory = mapProvider;
    assert mTriplogProvider != null;
    this.triplogProviderFactory = mTriplogProvider;
    assert mGarageProvider != null;
    this.garageProviderFactory = mGarageProvider;
  }

  @Override
  public void injectMembers(TripDetailsActivity instance) {
    // A null activity fails right away with an explicit message, before any Provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base activity's members are injected before the three fields below, so the superclass's
    // dependencies are in place by the time this class's are assigned.
    supertypeInjector.injectMembers(instance);
    instance.mapProvider = mapProviderFactory.get();
    instance.triplogProvider = triplogProviderFactory.get();
    instance.garageProvider = garageProviderFactory.get();
  }

  /**
   * Takes the Providers in the same order the constructor stores them: map, triplog, then garage.
   */
  public static TripDetailsActivity_MembersInjector create(
      BaseActivity_MembersInjector supertypeInjector, 
      Provider<MapProvider> mapProviderFactory, 
      Provider<TriplogProvider> triplogProviderFactory, 
      Provider<GarageProvider> garageProviderFactory) {  
      return new TripDetailsActivity_MembersInjector(
          supertypeInjector, mapProviderFactory, triplogProviderFactory, garageProviderFactory);
  }
}
