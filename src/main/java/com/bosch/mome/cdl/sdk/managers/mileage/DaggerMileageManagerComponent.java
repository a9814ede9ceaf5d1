/*
 * Wires a MileageManager to the Retrofit and Database instances exposed by a UtilsComponent. The
 * Builder carries that component into initialize, which wraps its two accessors in Factory objects
 * and hands them to MileageManager_Factory. Each getMileageManager call asks that factory again,
 * so it builds a new manager and reads both dependencies again.
 */
package com.bosch.mome.cdl.sdk.managers.mileage;

import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import retrofit2.Retrofit;

public final class DaggerMileageManagerComponent implements MileageManagerComponent {
  private static boolean assertionsDisabled = !DaggerMileageManagerComponent.class.desiredAssertionStatus();

  private Factory retrofitFactory;

  private Factory databaseFactory;

  private MileageManager_Factory mileageManagerFactory;

  DaggerMileageManagerComponent(Builder builder) {
    // Checked only when assertions are enabled for this class; otherwise a null builder fails
    // inside initialize when its field is read.
    if (!assertionsDisabled && builder == null) {
      throw new AssertionError();
    }
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.retrofitFactory = new Factory() {
      // Captured once when the factory is built, so later changes to the builder's field do not
      // reach it.
      private final UtilsComponent utilsComponent = builder.utilsComponent;

      @Override
      public Object get() {
        Retrofit retrofit = utilsComponent.retrofit();
        // A null Retrofit is reported at once rather than being passed into the MileageManager
        // constructor.
        if (retrofit == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return retrofit;
      }
    };

    this.databaseFactory = new Factory() {
      private final UtilsComponent utilsComponent = builder.utilsComponent;

      @Override
      public Object get() {
        Database database = utilsComponent.db();
        if (database == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return database;
      }
    };

    this.mileageManagerFactory =
        MileageManager_Factory.create(retrofitFactory, databaseFactory);
  }

  @Override
  public void inject(MileageManager mileageManager) {
    // MileageManager receives everything through its constructor, so there are no fields to fill
    // and this call does nothing.
    MembersInjectors.noOp().injectMembers(mileageManager);
  }

  @Override
  public MileageManager getMileageManager() {
    return (MileageManager) mileageManagerFactory.get();
  }

  public static final class Builder {
    UtilsComponent utilsComponent;

    private Builder() {}
  }
}
