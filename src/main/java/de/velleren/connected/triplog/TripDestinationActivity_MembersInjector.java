/*
 * Fills TripDestinationActivity's injected fields: it first runs the BaseActivity injector on the
 * instance, then assigns triplogProvider and mileageProvider10 from their Providers. Instances are
 * built only through create(), because the constructor is private.
 */
package de.velleren.connected.triplog;

import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class TripDestinationActivity_MembersInjector implements MembersInjector<TripDestinationActivity> {
  private final BaseActivity_MembersInjector supertypeInjector;
  private final Provider<TriplogProvider> triplogProviderFactory;
  private final Provider<MileageProvider> mileageProviderFactory;

  private TripDestinationActivity_MembersInjector(
      BaseActivity_MembersInjector supertypeInjector, 
      Provider<TriplogProvider> mTriplogProvider, 
      Provider<MileageProvider> mMileageProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null Provider shows
    // up later, as an exception inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mTriplogProvider != null;
    this.triplogProviderFactory = mTriplogProvider;
    assert mMileageProvider != null;
    this.mileageProviderFactory = mMileageProvider;
  }

  @Override
  public void injectMembers(TripDestinationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, so the base activity's dependencies are set before
    // this class's own fields are assigned.
    supertypeInjector.injectMembers(instance);
    instance.triplogProvider = triplogProviderFactory.get();
    // Provider.get() is called on every injection, so whether two activities share an instance
    // depends on the Provider's binding, not on this class.
    instance.mileageProvider10 = mileageProviderFactory.get();
  }

  public static TripDestinationActivity_MembersInjector create(
      BaseActivity_MembersInjector supertypeInjector, 
      Provider<TriplogProvider> triplogProviderFactory, 
      Provider<MileageProvider> mileageProviderFactory) {  
      return new TripDestinationActivity_MembersInjector(
          supertypeInjector, triplogProviderFactory, mileageProviderFactory);
  }
}
